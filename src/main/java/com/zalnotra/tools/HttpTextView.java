package com.zalnotra.tools;

public class HttpTextView {
}
