/*
 * Shows a titled vertical list of lesson cards that initData builds locally, with no injection,
 * and setData ignores its input. The list holds one unlocked entry whose text and icon come from
 * resources. It is handed to ReciteSpeechAdapter with descriptions turned on, and a spacing
 * decoration is added only when the list has more than one entry.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReciteSpeechBean;
import com.zendavo.chinese.mvp.ui.adapter.ReciteSpeechAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import com.zendavo.chinese.mvp.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoClassFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_class)
    public RecyclerView rvClass;
    public ReciteSpeechAdapter adapter;
    public List<ReciteSpeechBean> beans;


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false returns the inflated layout root without attaching it to viewGroup.
        return layoutInflater.inflate(R.layout.fragment_video_class, viewGroup, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.video_collection);
        beans = new ArrayList<>();
        ReciteSpeechBean firstBean = new ReciteSpeechBean();
        // The latest_dump string becomes the description and dump_explain becomes the title of
        // this card.
        firstBean.setDesc(getString(R.string.latest_dump));
        firstBean.setTitle(getString(R.string.dump_explain));
        firstBean.setIconResId(R.drawable.bg_first_dump);
        firstBean.setLocked(false);
        beans.add(firstBean);

        adapter = new ReciteSpeechAdapter(beans);
        adapter.showDesc = true;
        // mContext comes from BaseFragment, and a vertical LinearLayoutManager stacks the cards
        // one per row.
        rvClass.setLayoutManager(new LinearLayoutManager(mContext));
        rvClass.setAdapter(adapter);
        // The decoration spaces items using 15 and a 34dp value converted to pixels, so it is
        // skipped when only one card is listed.
        if (beans.size() > 1) {
            rvClass.addItemDecoration(new SpaceItemDecoration(mContext, 15, ArmsUtils.dip2px(mContext, 34)));
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }

}
