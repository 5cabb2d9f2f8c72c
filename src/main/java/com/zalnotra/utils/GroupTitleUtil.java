package com.zalnotra.utils;

public class GroupTitleUtil {
}
