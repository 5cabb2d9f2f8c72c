package com.velmeren.utils;

public class DeviceUtils {
}
