/*
 * Lists a course's books by name and marks one row as selected. Each bind compares the row
 * position with the adapter's selectedPosition. After selectedPosition changes, the previously
 * selected row and the newly selected row must be rebound before their selected state updates.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

public final class CourseBookAdapter extends DefaultAdapter<CourseBooksBean.BooksBean> {
    
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is selected
     * until it is changed.
     */
    public int selectedPosition;

    public CourseBookAdapter(ArrayList<CourseBooksBean.BooksBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<CourseBooksBean.BooksBean> getHolder(View v, int viewType) {
        return new BookUnitsHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_course_book;
    }
    public class BookUnitsHolder extends BaseHolder<CourseBooksBean.BooksBean> {
        
        @BindView(R.id.tv_book_units)
        TextView tvUnits;

        public BookUnitsHolder(View v) {
            super(v);
        }

        @Override
        public void setData(CourseBooksBean.BooksBean data, int position) {
            tvUnits.setSelected(selectedPosition == position);
            tvUnits.setText(data.getName());
        }
    }
}
