/*
 * Callback the mini blackboard's page display implements; SharePadMgr keeps one, set through its
 * setShowPageOnclichListener overload for this type.
 */
package com.talmeno.interfaces;

import com.talmeno.bean.ShowPageBean;

/**
 * Told which page the mini blackboard shows.
 */
public interface ShowPageBlackBordInterface {
    void setViewState();

    void SetShowPage(ShowPageBean showPageBean);

    void setShowPageBean(ShowPageBean showPageBean, boolean reset);

    void setShowPageBeanBlackBord(ShowPageBean showPageBean, boolean isPage);
}
