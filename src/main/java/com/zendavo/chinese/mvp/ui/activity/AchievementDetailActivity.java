/*
 * Shows the detail of one medal whose id comes from the "id" extra: the presenter loads it and
 * showMedalDetail fills the header, certificate, texts and book list. The back button closes the
 * screen, and the save-poster button opens AchievementPosterActivity with the same id. Both
 * buttons reach onClick through debounced listeners and a FastClickGuard check.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.AchievementView;
import app.di.component.AchievementComponent;
import app.store.ImageLoaderHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementDetailAdapter;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import org.apache.commons.lang3.StringUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AchievementDetailActivity extends BaseActivity<AchievementPresenter> implements AchievementView {
    @BindView(R.id.nsvAchievementDetail)
    NestedScrollView nsvAchievementDetail;
    @BindView(R.id.clAchievementDetail)
    ConstraintLayout clAchievementDetail;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rivUserHeader)
    RoundedImageView rivUserHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvCongratulations)
    TextView tvCongratulations;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.rvAchievementDetail)
    RecyclerView rvAchievement;
    @BindView(R.id.ivCertificate)
    ImageView ivCertificate;
    @BindView(R.id.btnSavePoster)
    Button btnSavePoster;


    /**
     * Read once from the intent (0 if missing), then used both for loading and for the poster
     * screen.
     */
    public int medalId;

        /**
         * Shared with the adapter at construction, so books added here appear after
         * notifyDataSetChanged.
         */
        public ArrayList bookList;
    public AchievementDetailAdapter adapter;

    /**
     * Kept from the last loaded detail; set only when the book list is non-empty.
     */
    public MedalDetailBean.Student student;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        BaseActivity_MembersInjector.injectMPresenter(this, new AchievementComponent(appComponent, this).achievementPresenterProvider.get());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_achievement_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        medalId = intent.getIntExtra("id", 0);

        bookList = new ArrayList();
        adapter = new AchievementDetailAdapter(0, bookList);
        rvAchievement.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAchievement.setAdapter(adapter);

        // Starts the load; its result comes back through showMedalDetail.
        mPresenter.loadMedalDetail(medalId);
    }

    @OnClick({ R.id.ivBack, R.id.btnSavePoster })
    public void onClick(View view) {
        if (FastClickGuard.isFastClick(view.getId())) {
            return;
        }
        int id = view.getId();
        // Both buttons share this handler, which branches on the tapped view's id.
        if(id == R.id.ivBack){
            killMyself();
        } else if(id == R.id.btnSavePoster) {
            Intent intent = new Intent(AchievementDetailActivity.this, AchievementPosterActivity.class);
            intent.putExtra("id", medalId);
            startActivity(intent);
        }
    }

    @Override
    public void showMedalDetail(MedalDetailBean bean) {
        List<MedalDetailBean.Book> books = bean.getBooks();
        // With null or no books, only a toast is shown and every view keeps its layout defaults.
        if(books == null || books.isEmpty()) {
            showMessage("没有数据");
            return;
        }

        student = bean.getStudent();
        tvName.setText(student.getNickname());
        // ic_default_avatar is passed as the loader's default image, here for the avatar and below
        // for the poster.
        ImageLoaderHolder.getInstance().loadImage(this, student.getAvatar(), rivUserHeader, R.drawable.ic_default_avatar);

        MedalBean medal = bean.getMedal();
        ImageLoaderHolder.getInstance().loadImage(this, medal.getPoster(), ivCertificate, R.drawable.ic_default_avatar);

        tvTime.setText(medal.getUnpackTime());
        String bookName = medal.getBookName();
        tvBookName.setText(bookName);

        String section1 = medal.getSection1();
        // Medal flag 1 shows section1 as plain text with no highlighting.
        if(medal.getMedal() == 1) {
            tvCongratulations.setText(section1);
        } else {
            // Splits on each whole occurrence of the book name and keeps empty tokens; e.g. "Read
            // X today" with name "X" gives ["Read ", " today"], while "Read X" gives ["Read ",
            // ""], and two occurrences give 3 parts, which falls back to plain text.
            String[] array = StringUtils.splitByWholeSeparatorPreserveAllTokens(section1, bookName);
            // A null section1 yields a null array; the isNotEmpty check covers an empty name,
            // which commons-lang would otherwise treat as a split on whitespace.
            if(array != null && array.length == 2 && StringUtils.isNotEmpty(bookName)) {
                //部分书名高亮显示
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(array[0]);
                spanUtils.append(bookName);
                // SpanUtils applies this colour to the text appended just before it, so only the
                // book name is coloured.
                spanUtils.setForegroundColor(getResources().getColor(R.color.color_EF7C4C));
                spanUtils.append(array[1]);
                tvCongratulations.setText(spanUtils.create());
            } else {
                //完整文字显示
                tvCongratulations.setText(medal.getSection1());
            }
        }

        // The description view is hidden when section2 is null or empty.
        if(!StringUtils.isEmpty(medal.getSection2())) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(medal.getSection2());
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        // Every book is flagged as a title row carrying its own index; e.g. three books get
        // positions 0, 1 and 2.
        for(int i = 0; i < books.size(); i++) {
            MedalDetailBean.Book item = books.get(i);
            item.setTitle(true);
            item.setTitlePosition(i);
        }

        bookList.addAll(books);
        // The books go into both bookList and the adapter's allItems, two separate collections
        // that the adapter holds.
        adapter.allItems.addAll(books);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(message);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
