/*
 * Shows test papers as cards. Each TestBean.ResultBean row loads a cover image, then shows either
 * a lock icon or a status badge, then the paper name. Paper types 1 and 5 take their cover from a
 * fixed remote path; every other type prepends imageBaseUrl, which callers must assign before
 * binding. The badge's colour and label follow the paper's last stage: start, continue or view
 * report.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class TestAdapter extends DefaultAdapter<TestBean.ResultBean> {
    /**
     * Prefix for the covers of paper types other than 1 and 5, read on each bind.
     */
    public String imageBaseUrl;
    public TestAdapter(List<TestBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_test;
    }

    @Override
    public final BaseHolder<TestBean.ResultBean> getHolder(View v, int viewType) {
        return new TestHolder(v);
    }

    public class TestHolder extends BaseHolder<TestBean.ResultBean> {

        @BindView(R.id.riv_test_cover)
        RoundedImageView rivTestCover;
        @BindView(R.id.iv_lock)
        ImageView ivLock;
        @BindView(R.id.tv_test_status)
        TextView ivTestStatus;
        @BindView(R.id.tv_test_name)
        TextView tvTestName;

        public TestHolder(View itemView) {
            super(itemView);
        }


        @Override
        public final void setData(TestBean.ResultBean data, int position) {
            boolean isOnline = data.getPaper_type() == 1 || data.getPaper_type() == 5;
            // For type 5 with poster "p.png", the address is the fixed prefix plus "p.png"; for
            // type 2 it is imageBaseUrl plus "p.png". course_book_empty is passed as the last
            // argument.
            ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), isOnline ? ("https://www.media.example/static/img/book/" + data.getBv_poster()) : (imageBaseUrl + data.getBv_poster()), rivTestCover, R.drawable.course_book_empty);
            // A lock value of 0 means unlocked. Any non-zero value shows only the lock.
            if (data.getLock() == 0) {
                ivLock.setVisibility(View.GONE);
                ivTestStatus.setVisibility(View.VISIBLE);
                switch (data.getLast_stu_paper_stage()) {
                    case 0:
                        ivTestStatus.setBackgroundResource(R.drawable.shape_blue_10);
                        ivTestStatus.setText(R.string.test_start);
                        break;
                    case 1:
                        ivTestStatus.setBackgroundResource(R.drawable.shape_yellow_10);
                        ivTestStatus.setText(R.string.test_continue);
                        break;
                    case 2:
                        ivTestStatus.setBackgroundResource(R.drawable.shape_red_10);
                        ivTestStatus.setText(R.string.test_view_report);
                        break;
                    // A stage outside 0 to 2 leaves the badge's text and background as they were.
                    default:
                        break;
                }
            } else {
                ivLock.setVisibility(View.VISIBLE);
                ivTestStatus.setVisibility(View.GONE);
            }
            tvTestName.setText(data.getBv_name());
        }

    }
}
