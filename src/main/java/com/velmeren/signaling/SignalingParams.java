package com.velmeren.signaling;

/**
 * Base of the settings a signaling connection is initialised with.
 */
public class SignalingParams {
}
