package com.velmeren.media;

public class TKMediaEngine {
}
