package com.velmeren.utils;

public class AsyncHttpUrlConnection {
}
