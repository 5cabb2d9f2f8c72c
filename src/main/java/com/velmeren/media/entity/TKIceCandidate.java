package com.velmeren.media.entity;

public class TKIceCandidate {
}
