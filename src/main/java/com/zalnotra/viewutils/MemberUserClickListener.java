/*
 * Dispatches a click on a room member through the held MemberListPopupWindowUtils: kind 0 toggles
 * desktop-share permission, and any other kind kicks the member out.
 */
package com.zalnotra.viewutils;

import android.view.View;

import com.velmeren.room.entity.RoomUser;

public final class MemberUserClickListener implements View.OnClickListener {
    public final int kind;
    public final MemberListPopupWindowUtils utils;
    public final RoomUser user;

    /**
     * Unlike the other click listeners here, kind comes last in this constructor.
     */
    public MemberUserClickListener(MemberListPopupWindowUtils utils, RoomUser user, int kind) {
        this.kind = kind;
        this.utils = utils;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                utils.toggleDesktopSharePermission(user, view);
                break;
            default:
                utils.kickOutOfRoom(user, view);
                break;
        }
    }
}
