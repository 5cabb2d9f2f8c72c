package com.zalnotra.adapter;

public class LocationMessageAdapter {
}
