package com.velmeren.utils;

public class OkHttpUtils {
}
