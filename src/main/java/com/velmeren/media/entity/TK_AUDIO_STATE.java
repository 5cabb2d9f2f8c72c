package com.velmeren.media.entity;

public enum TK_AUDIO_STATE {
}
