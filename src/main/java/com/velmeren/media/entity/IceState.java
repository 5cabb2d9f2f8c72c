package com.velmeren.media.entity;

public enum IceState {
}
