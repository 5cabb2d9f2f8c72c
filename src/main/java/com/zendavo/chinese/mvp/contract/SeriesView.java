package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.SeriesBookBean;

/** The series catalogue, a series' page and a book's syllabus; each shows its own result. */
public interface SeriesView extends IView {
    default void showAllSeries(AllSeriesBean data) {
    }

    default void showSeriesBook(SeriesBookBean data) {
    }

    default void showSyllabus(AllSyllabusBean syllabus) {
    }

    /** A request failed. */
    default void onError(String msg) {
    }
}
