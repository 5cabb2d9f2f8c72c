package com.velmeren.signaling.entity;

public class RemoteMessageEntity {
}
