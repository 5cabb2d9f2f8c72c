package com.zalnotra.utils;

public class WeiQiAndroidToJsUtil {
}
