package app.click;

import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.TestReportDetailActivity;

/**
 * The report screen's entry overlays: 1 the first, 6 the second.
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class TestReportDetailClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public TestReportDetailClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 1:
                TestReportDetailActivity.hideEnterReport((TestReportDetailActivity) target);
                break;
            case 6:
                TestReportDetailActivity.hideEnterReport2((TestReportDetailActivity) target);
                break;
        }
    }
}
