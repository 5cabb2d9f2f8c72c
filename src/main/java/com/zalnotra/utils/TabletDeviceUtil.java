package com.zalnotra.utils;

public class TabletDeviceUtil {
}
