package com.velmeren.media;

public class TKPeerConnection {
}
