/*
 * Handles row clicks for a two-level series and book picker. Type 0 handles the left (series)
 * list: it toggles the row's selection in both the list adapter and the CascadePopupWindow,
 * empties the right list, and then refills the activity's book list from the presenter or from its
 * preloaded experience books. Any other type reports an answer pick from a TestSelectAdapter row.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import app.dialog.CascadePopupWindow;
import app.store.DialogManager;
import app.ui.callback.CallbackDispatcher;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.activity.ReviewConsolidateActivity;
import com.jess.arms.base.BaseHolder;

import java.util.ArrayList;

public final class LeftListClickListener implements View.OnClickListener {
    public final int type;
    public final BaseHolder holder;
    public final int position;

    public LeftListClickListener(BaseHolder holder, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ListLeftAdapter.OnItemListener leftListener;
        ListLeftAdapter.LeftListHolder leftListHolder;
        ListLeftAdapter adapter;
        TestSelectAdapter.OnSelectClickListener optionListener;
        Integer pos;
        TestSelectAdapter.TestOptionHolder optionHolder;
        switch (type) {
            case 0:
                leftListHolder = (ListLeftAdapter.LeftListHolder) holder;

                adapter = leftListHolder.outer;
                pos = position;

                // Tapping the highlighted row again clears the highlight. For example, with
                // selectedPosition 2, a tap on row 2 gives -1 and a tap on row 3 gives 3.
                if (pos == adapter.selectedPosition) {
                    adapter.selectedPosition = -1;
                } else {
                    adapter.selectedPosition = pos;
                }

                leftListener = adapter.itemListener;
                if (leftListener != null) {
                    // The left adapter's listener must be a CallbackDispatcher whose target is the
                    // popup; any other listener fails this cast.
                    CascadePopupWindow popupWindow = (CascadePopupWindow) ((CallbackDispatcher) leftListener).target;
                    DialogManager.getInstance().dismiss();
                    // a new series clears the book selection on the right
                    popupWindow.rightSelectedId = null;
                    popupWindow.rightSelectedIndex = -1;
                    popupWindow.rightItems.clear();
                    ListRightAdapter rightAdapter = popupWindow.rightAdapter;
                    rightAdapter.selectedPosition = -1;
                    rightAdapter.notifyDataSetChanged();
                    // The popup keeps its own left index, toggled the same way as the adapter's,
                    // and its series id is null whenever nothing is selected.
                    if (pos.intValue() == popupWindow.leftSelectedIndex) {
                        popupWindow.leftSelectedId = null;
                        popupWindow.leftSelectedIndex = -1;
                    } else {
                        popupWindow.leftSelectedIndex = pos;
                        popupWindow.leftSelectedId = ((BookSeriesBean.ResultBean) popupWindow.leftItems.get(pos)).getId();
                    }
                    CascadePopupWindow.ItemSelectListener selectListener = popupWindow.listener;
                    if (selectListener != null) {
                        Integer seriesId = popupWindow.leftSelectedId;
                        // The experience flag is read from the tapped row even when the tap has
                        // just cleared the selection.
                        int experience = ((BookSeriesBean.ResultBean) popupWindow.leftItems.get(pos)).getExperience();
                        ReviewConsolidateActivity activity = ((ReviewConsolidateActivity.PopupListener) selectListener).outer;
                        // The activity's previous picks and book list are cleared first, so a
                        // deselect (null series id) leaves the right list empty.
                        activity.selectedIds.clear();
                        activity.selectedBookId = null;
                        activity.courseBooks.clear();
                        if (seriesId != null) {
                            // A series whose experience flag is not 1 asks the presenter for its
                            // books and returns early without touching the right list; its own
                            // notify takes the place of the one at the end.
                            if (experience != 1) {
                                activity.selectedIds.add(seriesId);
                                ReviewConsolidateActivity.getPresenter(activity).loadCourseBooks(null, seriesId);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // A series whose experience flag is 1 uses the activity's preloaded
                            // experience book ids and books instead of a load.
                            activity.selectedIds.addAll(activity.experienceBookIds);
                            if (!activity.courseBooks.isEmpty()) {
                                activity.courseBooks.clear();
                            }
                            activity.courseBooks.addAll(activity.experienceBooks);
                        }
                        // Copies courseBooks into the activity's filter popup, creating the
                        // popup's right list if it is null, then refreshes that popup's right
                        // adapter.
                        CascadePopupWindow activityPopup = activity.filterPopup;
                        ArrayList books = activity.courseBooks;
                        ArrayList popupBooks = activityPopup.rightItems;
                        if (popupBooks == null) {
                            activityPopup.rightItems = new ArrayList<>();
                        } else {
                            popupBooks.clear();
                        }
                        activityPopup.rightItems.addAll(books);
                        activityPopup.rightAdapter.notifyDataSetChanged();
                    }
                }

                adapter.notifyDataSetChanged();
                break;
            default:
                optionHolder = (TestSelectAdapter.TestOptionHolder) holder;
                TestSelectAdapter testSelectAdapter = optionHolder.outer;
                // Reports the adapter's stored student answer, the option string at this row's
                // position and the question index. The rows refresh only when a listener is set.
                optionListener = testSelectAdapter.selectListener;
                if (optionListener != null) {
                    optionListener.onSelect(testSelectAdapter.stuAnswer, testSelectAdapter.options.get(position).getOption(),
                            testSelectAdapter.questionIndex);
                    testSelectAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
