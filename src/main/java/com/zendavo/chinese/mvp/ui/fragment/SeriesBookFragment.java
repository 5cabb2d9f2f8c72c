/*
 * Shows one series inside SeriesDetailActivity: a header with cover, title and scrollable
 * description, and a list of the series' books. initData wires up the list and asks the presenter
 * to load the series for the activity's activityKey. The presenter answers through showSeriesBook,
 * or through onError, which leaves the screen. showSeriesBook also copies the result into a
 * SeriesBookBean held by an activity-scoped ViewModelProvider, so other fragments of the same
 * activity read the same data. Every navigation goes through the host's addFragment, so the host
 * must be SeriesDetailActivity or the casts of mContext fail.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.SyllabusComponent;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.mvp.contract.SeriesView;
import com.zendavo.chinese.mvp.presenter.SeriesPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.SeriesBookAdapter;
import app.store.ImageLoaderHolder;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SeriesBookFragment extends BaseFragment<SeriesPresenter> implements SeriesView {

    @BindView(R.id.cl_title_bar)
    public ConstraintLayout clTitleBar;
    @BindView(R.id.riv_cover)
    public RoundedImageView rivCover;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.rv_book)
    public RecyclerView rvBook;
    @BindView(R.id.tv_title_text)
    public TextView tvTitleText;
    /**
     * Null until showSeriesBook first runs; onClick relies on that to ignore cover and play taps
     * before the series has loaded.
     */
    public SeriesBookBean seriesBook;
    /**
     * Handed to the adapter in initData and later filled in place by showSeriesBook, so it stays
     * empty until the load answers.
     */
    public List<SeriesBookBean.BooksBean> books;
    public SeriesBookAdapter adapter;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injects with this fragment as the view, which is where mPresenter comes from; initData
        // depends on it being set.
        SyllabusComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series_book, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvTitleText.setText(R.string.tips_texts);
        books = new ArrayList<>();
        adapter = new SeriesBookAdapter(books);
        // A row has two routes: the adapter's own listener passes an index and opens
        // ListenBookFragment, while a plain row click opens SyllabusFragment for that book's id.
        adapter.listener = index -> ((SeriesDetailActivity)mContext).addFragment(ListenBookFragment.newInstance(index));
        adapter.setOnItemClickListener((view, viewType, data, position) -> ((SeriesDetailActivity)mContext).addFragment(SyllabusFragment.newInstance(((SeriesBookBean.BooksBean)data).getId())));
        rvBook.setAdapter(adapter);
        rvBook.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a 12dp gap above every row except adapter position 0; left, right and bottom
        // offsets stay zero.
        rvBook.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.getViewLayoutPosition();
                int offset = 0;
                outRect.set(offset, 0, 0, offset);
                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.top = ArmsUtils.dip2px(mContext, 12);
            }
        });
        // The answer arrives later through showSeriesBook or onError.
        mPresenter.loadSeriesBook(((SeriesDetailActivity)mContext).activityKey);
    }

    @OnClick({R.id.iv_play, R.id.riv_cover})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
            case R.id.riv_cover:
                // The cover and the play button share this path and open the player with the
                // series' video URL, tagged with this class's simple name.
                if (seriesBook == null)
                    break;
                ((SeriesDetailActivity)mContext).addFragment(VideoPlayerFragment.newInstance(SeriesBookFragment.class.getSimpleName(), seriesBook.getSeries().getVideo_url()));
                break;
            default:
                break;
        }
    }

    @Override
    public void showSeriesBook(SeriesBookBean data) {
        ImageLoaderHolder.getInstance().loadImage(mContext, data.getSeries().getCover_url(), rivCover);
        tvTitle.setText(data.getSeries().getTitle());
        tvDesc.setText(data.getSeries().getDesc());
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Books are appended to the adapter's list, and per-book progress from stu_books is given
        // to the adapter separately, before one notifyDataSetChanged redraws all rows.
        books.addAll(data.getBooks());
        List<SeriesBookBean.StuBooksBean> progress = data.getStu_books();
        adapter.stuBooks = progress;
        adapter.notifyDataSetChanged();
        // Scoped to the host activity, so SpeechFragment and other fragments of
        // SeriesDetailActivity get this same instance; filling it publishes series, books and
        // progress to them.
        seriesBook = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class);
        seriesBook.setSeries(data.getSeries());
        seriesBook.setBooks(data.getBooks());
        seriesBook.setStu_books(progress);
    }

    @Override
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Any load error backs out through the activity's back handling.
     */
    @Override
    public void onError(String msg) {
        ((SeriesDetailActivity)mContext).onBackPressed();
    }
}
