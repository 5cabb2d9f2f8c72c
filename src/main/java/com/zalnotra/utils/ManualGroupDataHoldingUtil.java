package com.zalnotra.utils;

public class ManualGroupDataHoldingUtil {
}
