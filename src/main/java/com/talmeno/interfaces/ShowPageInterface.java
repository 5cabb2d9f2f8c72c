package com.talmeno.interfaces;

import com.talmeno.bean.ShowPageBean;

/**
 * Told which page the whiteboard shows, to update the page bar.
 */
public interface ShowPageInterface {
    void setShowPage(ShowPageBean showPageBean);

    void setShowPageBean(ShowPageBean showPageBean, boolean isPage);

    void setShowPageBeanBlackBoard(ShowPageBean showPageBean, boolean isPage);

    void setViewState();
}
