package com.zalnotra.utils;

public class GroupingNumsUtil {
}
