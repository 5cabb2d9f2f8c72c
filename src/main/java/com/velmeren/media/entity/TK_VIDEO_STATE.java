package com.velmeren.media.entity;

public enum TK_VIDEO_STATE {
}
