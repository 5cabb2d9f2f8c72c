/*
 * Holds four untyped objects and an int fixed at construction, and on each click casts them for
 * the chosen type and forwards them. The objects are not checked until the click, so a wrong mix
 * of objects shows up only then, as a ClassCastException.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.jess.arms.base.BaseHolder;

/**
 * Type 0 toggles a title in AchievementDetailAdapter. Any other type passes the other three objects
 * and the clicked view to ChatListAdapter.onRedPacketClick. The objects must match the casts for
 * the chosen type.
 */
public final class ExpandClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested, so every other value, negative ones included, takes the chat branch.
     */
    public final int type;
    public final Object owner;
    public final Object holder;
    public final Object book;
    public final Object titleHolder;

    public ExpandClickListener(Object owner, Object holder, Object book, Object titleHolder, int type) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
        this.book = book;
        this.titleHolder = titleHolder;
    }

    @Override
    public final void onClick(View v) {
        AchievementDetailAdapter adapter;
        BaseHolder viewHolder;
        AchievementDetailAdapter.TitleHolder titleHolder;
        MedalDetailBean.Book detailBook;
        switch (type) {
            case 0:
                adapter = (AchievementDetailAdapter) owner;
                viewHolder = (BaseHolder) holder;
                detailBook = (MedalDetailBean.Book) book;
                titleHolder = (AchievementDetailAdapter.TitleHolder) this.titleHolder;

                // Same order as BookExpandClickListener: the position is stored, the flag is
                // flipped, the button selection is set to the new flag, and then the children
                // under book.getTitlePosition() are shown or hidden.
                adapter.titleIndex = viewHolder.getAdapterPosition();
                detailBook.setExpanded(!detailBook.isExpanded());
                titleHolder.btnSeeAll.setSelected(detailBook.isExpanded());
                adapter.setChildrenExpanded(detailBook.getTitlePosition(), detailBook.isExpanded());
                break;
            // In this branch the stored holder is passed as a View, the titleHolder slot carries
            // the chat user, and v, the clicked view, goes last.
            default:
                ((ChatListAdapter) owner).onRedPacketClick(
                        (View) holder,
                        (ChatData) book,
                        (ChatUserBean) this.titleHolder,
                        v
                );
                break;
        }
    }
}
