package com.zalnotra.entity;

/** A reward title configured for the room, matched by id against a user's trophy title. */
public class RewardTilte {

    private String id;
    private String name;
    private String icon;

    public RewardTilte(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
}
