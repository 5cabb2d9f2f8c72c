package com.velmeren.utils;

public class TypeUtil {
}
