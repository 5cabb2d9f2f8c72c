/*
 * Connection states; XdyClassActivity sends the constant's name to the page log.
 */
package com.av.xrtc.type;

public enum ConnStateType {
    CONNECTED, DISCONNECTED, FAILED
}
