package com.pritalio.libclass.model;

/** A user whose streams stay subscribed under dynamic subscription (1017), by node id (= uid). */
public class DynamicSubscriber {
    public int nodeId;
}
