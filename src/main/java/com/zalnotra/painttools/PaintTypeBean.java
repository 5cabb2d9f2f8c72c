package com.zalnotra.painttools;

public class PaintTypeBean {
}
