/*
 * Handles a click on a title row of an achievement-detail list: it flips the book's expanded flag,
 * mirrors the new flag on the title's see-all button, and asks the adapter to show or hide that
 * title's children.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import com.zendavo.chinese.http.model.MedalDetailBean;
import com.jess.arms.base.BaseHolder;

public final class BookExpandClickListener implements View.OnClickListener {
    public final AchievementDetailAdapter adapter;
    public final BaseHolder holder;
    public final MedalDetailBean.Book book;
    public final AchievementDetailAdapter.TitleHolder titleHolder;

    public BookExpandClickListener(AchievementDetailAdapter adapter, BaseHolder holder, MedalDetailBean.Book book, AchievementDetailAdapter.TitleHolder titleHolder) {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
        this.titleHolder = titleHolder;
    }

    @Override
    public final void onClick(View v) {
        // The row's current adapter position is stored first, so it is already set when
        // setChildrenExpanded runs.
        adapter.titleIndex = holder.getAdapterPosition();
        book.setExpanded(!book.isExpanded());
        titleHolder.btnSeeAll.setSelected(book.isExpanded());
        adapter.setChildrenExpanded(book.getTitlePosition(), book.isExpanded());
    }
}
