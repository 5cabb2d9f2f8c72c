package com.velmeren.utils;

public class VPNCheck {
}
