package com.velmeren.signaling;

public class SignalConnectionIMImp {
}
