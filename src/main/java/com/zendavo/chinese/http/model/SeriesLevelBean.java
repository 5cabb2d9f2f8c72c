/*
 * Pairs a level with a levelAge, both ints that default to 0 and are read and written directly
 * with no range check.
 */
package com.zendavo.chinese.http.model;

public class SeriesLevelBean {

    public int level;
    public int levelAge;

    public int getLevel() {
        return level;
    }

    public int getLevelAge() {
        return levelAge;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelAge(int levelAge) {
        this.levelAge = levelAge;
    }
}
