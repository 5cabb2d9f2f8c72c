package com.velmeren.signaling.entity;

/**
 * The onUpdateAttributeStream event: the stream id and its changed attributes (JSON text).
 */
public class OnUpdateAttributeStreamEntity {

    private String id;
    private String attrs;

    public String getId() {
        return id;
    }

    public String getAttrs() {
        return attrs;
    }
}
