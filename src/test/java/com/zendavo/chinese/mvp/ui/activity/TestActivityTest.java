package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The test centre against the stand-in server: the book-series spinner and the first page of unit tests. */
public class TestActivityTest extends ServerActivityTest {

    @Test
    public void listsTheUnitTestsAndTheBookSeries() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.tv_unit).isSelected());
        RecyclerView tests = activity.findViewById(R.id.rv_test);
        // The list and the spinner are filled from separate server answers on io threads, so each
        // is waited for on its own.
        waitFor(() -> tests.getAdapter().getItemCount() > 0);
        Spinner series = activity.findViewById(R.id.s_test_type);
        // More than one entry means at least one series arrived besides the first entry.
        waitFor(() -> series.getAdapter().getCount() > 1);
        assertEquals("教材分类", ((BookSeriesBean.ResultBean) series.getAdapter().getItem(0)).getName());
    }
}
