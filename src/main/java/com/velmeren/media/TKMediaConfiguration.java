package com.velmeren.media;

public class TKMediaConfiguration {
}
