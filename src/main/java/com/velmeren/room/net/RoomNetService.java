package com.velmeren.room.net;

public interface RoomNetService {
}
