/*
 * Holds four strings fixed at construction with no setters, so a trophy cannot change once built,
 * and each getter returns its field unchanged.
 */
package com.zalnotra.entity;

/** One trophy (gift) configured for the room: its name, picture, sound and animation. */
public class Trophy {

    private String trophyname;
    private String trophyimg;
    private String trophyvoice;
    private String trophyeffect;

    /**
     * Arguments go in the order name, image, voice, effect, and swapping two of them would compile
     * but mislabel the trophy.
     */
    public Trophy(String trophyname, String trophyimg, String trophyvoice, String trophyeffect) {
        this.trophyname = trophyname;
        this.trophyimg = trophyimg;
        this.trophyvoice = trophyvoice;
        this.trophyeffect = trophyeffect;
    }

    public String getTrophyname() { return trophyname; }
    public String getTrophyimg() { return trophyimg; }
    public String getTrophyvoice() { return trophyvoice; }
    public String getTrophyeffect() { return trophyeffect; }
}
