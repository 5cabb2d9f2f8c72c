package com.velmeren.signaling;

public interface RoomListener {
}
