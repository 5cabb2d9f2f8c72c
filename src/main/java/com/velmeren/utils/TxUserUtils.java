package com.velmeren.utils;

public class TxUserUtils {
}
