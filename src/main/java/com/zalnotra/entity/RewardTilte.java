package com.zalnotra.entity;

/** A reward title configured for the room, matched by id against a user's trophy title. */
public class RewardTilte {

    private String id;
    private String name;
    private String icon;
    private String animation;
    private String audio;

    public RewardTilte(String id, String name, String icon, String animation, String audio) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.animation = animation;
        this.audio = audio;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getAnimation() { return animation; }
    public String getAudio() { return audio; }
}
