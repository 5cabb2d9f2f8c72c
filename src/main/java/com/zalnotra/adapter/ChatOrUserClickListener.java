/*
 * Routes a view click to one of two adapters, handing the stored target and the clicked view to
 * that adapter's static dispatchClick.
 */
package com.zalnotra.adapter;

import android.view.View;

public final class ChatOrUserClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ChatOrUserClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 casts target to ChatListAdapter and every other kind casts it to UserAdapter, so
        // a target that does not match its kind throws ClassCastException.
        switch (kind) {
            case 0:
                ChatListAdapter.dispatchClick((ChatListAdapter) target, view);
                return;
            default:
                UserAdapter.dispatchClick((UserAdapter) target, view);
                return;
        }
    }
}
