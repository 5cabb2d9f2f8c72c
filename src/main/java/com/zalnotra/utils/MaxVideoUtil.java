package com.zalnotra.utils;

public class MaxVideoUtil {
}
