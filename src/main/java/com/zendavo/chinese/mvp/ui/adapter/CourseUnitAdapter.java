/*
 * Lists a book's units as one text row each from item_list_lesson, showing the unit title. The row
 * whose index equals selectedPosition is highlighted through its label's selected state.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

public final class CourseUnitAdapter extends DefaultAdapter<CourseBookUnitsBean.BookUnitsBean> {

    /**
     * Starts at 0, so the first row is highlighted. Rows read it only when bound, so a change
     * shows only after they are rebound.
     */
    public int selectedPosition;

    public CourseUnitAdapter(ArrayList<CourseBookUnitsBean.BookUnitsBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<CourseBookUnitsBean.BookUnitsBean> getHolder(View v, int viewType) {
        return new BookUnitsHolder(v);
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_list_lesson;
    }

    public class BookUnitsHolder extends BaseHolder<CourseBookUnitsBean.BookUnitsBean> {
        @BindView(R.id.tv_lesson)
        TextView tvLesson;

        public BookUnitsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CourseBookUnitsBean.BookUnitsBean booksBean, int position) {

            tvLesson.setSelected(selectedPosition == position);

            tvLesson.setText(booksBean.getTitle());
        }

    }

}
