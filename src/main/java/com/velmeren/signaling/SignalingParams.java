package com.velmeren.signaling;

public class SignalingParams {
}
