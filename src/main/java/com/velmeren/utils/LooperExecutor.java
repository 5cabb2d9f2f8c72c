package com.velmeren.utils;

public class LooperExecutor {
}
