package com.velmeren.media.entity;

/**
 * ICE state of a peer connection as the engine reports it.
 */
public enum IceState {
    NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
}
