/*
 * Paged grid of all series with pull-to-refresh and load-more, hosted by MainActivity. pageNum and
 * totalCount are the shared paging state: onRefresh resets to page 1, onLoadMore advances only
 * while earlier pages have not covered totalCount, and buildQueryParams turns pageNum into the
 * request. showAllSeries is the single answer path for both gestures: it stops both indicators,
 * replaces the list on page 1 and appends on later pages. Tapping an unpublished series shows a
 * toast instead of navigating.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.SyllabusComponent;
import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.mvp.contract.SeriesView;
import com.zendavo.chinese.mvp.presenter.SeriesPresenter;
import com.zendavo.chinese.mvp.ui.activity.MainActivity;
import com.zendavo.chinese.mvp.ui.adapter.SeriesAdapter;
import com.zendavo.chinese.mvp.ui.utils.Navigator;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeriesFragment extends BaseFragment<SeriesPresenter> implements SeriesView, OnRefreshLoadMoreListener {
    @BindView(R.id.rv_level)
    public RecyclerView rvLevel;
    @BindView(R.id.rv_series)
    public RecyclerView rvSeries;
    @BindView(R.id.srl_series)
    public SmartRefreshLayout srlSeries;
    public SeriesAdapter adapter;
    /**
     * 1-based index of the most recently requested page.
     */
    public int pageNum;
    /**
     * Total reported by the server; stays 0 if no response carried one, in which case onLoadMore
     * never requests another page.
     */
    public int totalCount;
    public List<AllSeriesBean.ResultBean> seriesList;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        SyllabusComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageNum = 1;
        seriesList = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        srlSeries.setRefreshHeader(new ClassicsHeader(mContext));
        srlSeries.setOnRefreshLoadMoreListener(this);
        // Load-more is not offered while the first page does not fill the screen.
        srlSeries.setEnableLoadMoreWhenContentNotFull(false);
        adapter = new SeriesAdapter(seriesList);
        // The grid uses three columns when DeviceUtils.isTablet() is true and two otherwise.
        if (DeviceUtils.isTablet())
            rvSeries.setLayoutManager(new GridLayoutManager(mContext, 3));
        else
            rvSeries.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvSeries.setAdapter(adapter);
        // Every cell, the first row included, gets an 18dp top gap; other sides stay zero.
        rvSeries.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.getViewLayoutPosition();
                int offset = 0;
                outRect.set(offset, 0, 0, offset);
                outRect.top = ArmsUtils.dip2px(mContext, 18);
            }
        });
        adapter.setOnItemClickListener(this::onSeriesItemClick);
        // The first request asks for page 1.
        mPresenter.loadAllSeries(buildQueryParams());
    }

    public void onSeriesItemClick(View view, int viewType, Object data, int position) {
        AllSeriesBean.ResultBean series = (AllSeriesBean.ResultBean)data;
        // A publish value of 0 is treated as not yet published.
        if (series.getPublish() == 0) {
            ToastUtils toastUtils = new ToastUtils();
            toastUtils.setGravity(Gravity.CENTER, 0, 0);
            toastUtils.show(getString(R.string.publishing));
        } else
            Navigator.getInstance().openSeries((MainActivity)mContext, series.getId());
    }

    @Override
    public void showAllSeries(AllSeriesBean data) {
        // Reached after either a refresh or a load-more; finishing both stops whichever indicator
        // started the request.
        srlSeries.finishLoadMore();
        srlSeries.finishRefresh();
        // totalCount is only overwritten when the response carries a total, taken from the first
        // entry's total_num.
        if (data.getTotal() != null && !data.getTotal().isEmpty())
            totalCount = data.getTotal().get(0).getTotal_num();
        // Page 1 replaces the list so a refresh does not duplicate items; later pages append.
        if (pageNum == 1)
            seriesList.clear();
        seriesList.addAll(data.getResult());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        mPresenter.loadAllSeries(buildQueryParams());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pages hold 10 items. With totalCount 25: at page 2, 20 < 25, so page 3 is requested; at
        // page 3, 30 < 25 fails and the footer shows no more data.
        if (pageNum * 10 < totalCount) {
            pageNum++;
            mPresenter.loadAllSeries(buildQueryParams());
        } else
            refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public final HashMap<String, String> buildQueryParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        // The page size must stay equal to the 10 used in onLoadMore's check.
        params.put("pageSize", String.valueOf(10));
        return params;
    }
}
