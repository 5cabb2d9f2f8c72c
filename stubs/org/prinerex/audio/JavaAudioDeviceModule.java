package org.prinerex.audio;

public class JavaAudioDeviceModule {
}
