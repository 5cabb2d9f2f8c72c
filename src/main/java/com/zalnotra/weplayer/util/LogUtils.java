package com.zalnotra.weplayer.util;

public class LogUtils {
}
