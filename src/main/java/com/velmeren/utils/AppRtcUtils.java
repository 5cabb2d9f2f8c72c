package com.velmeren.utils;

public class AppRtcUtils {
}
