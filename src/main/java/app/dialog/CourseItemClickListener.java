/*
 * Handles item clicks for both lists of a CourseBookPopup, with itemType 0 meaning the book list
 * and any other value the unit list. A book click asks the popup's listener to switch books and
 * moves the book highlight; a unit click stores the position that the popup's confirm button later
 * reads.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.mvp.ui.activity.CourseWareActivity;
import com.jess.arms.base.DefaultAdapter;

import app.store.DialogManager;

public final class CourseItemClickListener implements DefaultAdapter.OnRecyclerViewItemClickListener {
    public final int itemType;
    public final CourseBookPopup popup;

    @Override
    public final void onItemClick(View view, int viewType, Object data, int position) {
        CourseBookPopup popup = this.popup;
        switch (this.itemType) {
            case 0:
                DialogManager.getInstance().handleClick();
                ((CourseWareActivity) popup.listener).switchBook((CourseBooksBean.BooksBean)data);
                popup.bookAdapter.selectedPosition = position;
                // The whole list is redrawn so the old row loses its highlight as the new one
                // gains it.
                popup.bookAdapter.notifyDataSetChanged();
                break;
            default:
                DialogManager.getInstance().handleClick();
                popup.unitIndex = position;
                popup.unitAdapter.selectedPosition = position;
                popup.unitAdapter.notifyDataSetChanged();
                break;
        }
    }

    public CourseItemClickListener(CourseBookPopup popup, int itemType) {
        this.itemType = itemType;
        this.popup = popup;
    }
}
