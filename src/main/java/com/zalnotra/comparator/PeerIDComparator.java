package com.zalnotra.comparator;

import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.Comparator;

/** Orders video tiles by peer id, ascending when isUp is set, descending otherwise. */
public class PeerIDComparator implements Comparator<VideoItemToMany> {

    private boolean isUp = true;

    public void setisUp(boolean isUp) {
        this.isUp = isUp;
    }

    @Override
    public int compare(VideoItemToMany o1, VideoItemToMany o2) {
        String p1 = o1.peerid == null ? "" : o1.peerid;
        String p2 = o2.peerid == null ? "" : o2.peerid;
        return isUp ? p1.compareTo(p2) : p2.compareTo(p1);
    }
}
