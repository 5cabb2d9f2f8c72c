/*
 * Lists the medals of one group whose id comes from the launching intent's "id" extra. initData
 * builds the list and adapter, then asks the presenter to load the group; showAchievementBv
 * prepends a title row and fills the shared list. Row button taps from the adapter come back
 * through onBtnClick as an action code and either show a toast, open the detail screen or ask the
 * presenter for a medal result. Results arrive in showMedalGranted or showMedalRevoked, which
 * update medalCount, show a MedalDialog and post a MedalUnlockEvent. On back, a positive
 * medalCount is returned to the caller as the "number" result extra.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import app.click.AchievementBVClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.BadgeDialogListener;
import app.contract.AchievementView;
import app.di.component.AchievementComponent;
import com.zendavo.chinese.event.MedalUnlockEvent;
import app.store.DialogManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBVAdapter;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class AchievementBVActivity extends BaseActivity<AchievementPresenter> implements AchievementView, AchievementBVAdapter.OnBtnClickListener {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvAchievementBv)
    RecyclerView rvAchievement;
    @BindView(R.id.btnTop)
    Button btnTop;

    /**
     * Serves both as the fallback for missing intent extras and as the list position that
     * scrollToTop scrolls to.
     */
    public final static int DEFAULT_VALUE = 0;

    /**
     * Group id from the intent; also stamped on the title row and passed to loadMedalResultByCode.
     */
    public int bvId;
    /**
     * Count passed in by the caller; showMedalRevoked resets medalCount to this value.
     */
    public int originalCount;
    /**
     * This same list instance is handed to the adapter, so adding to it and then notifying the
     * adapter updates the screen.
     */
    public ArrayList medalList;



    public AchievementBVAdapter adapter;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds a new AchievementComponent and injects its presenter into mPresenter, which
        // initData and onBtnClick call.
        BaseActivity_MembersInjector.injectMPresenter(this, new AchievementComponent(appComponent, this).achievementPresenterProvider.get());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_achievement_bv;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.cl_achievement_bv));

        medalList = new ArrayList();
        adapter = new AchievementBVAdapter(medalList);
        adapter.setOnBtnClickListener(this);
        rvAchievement.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAchievement.setAdapter(adapter);


        btnTop.setOnClickListener(new AchievementBVClickListener(this, 1));

        Intent intent = getIntent();
        // Missing extras read as 0.
        bvId = intent.getIntExtra("id", DEFAULT_VALUE);
        originalCount = intent.getIntExtra("number", DEFAULT_VALUE);

        // Called last, because showAchievementBv writes into medalList and adapter, which must
        // already exist.
        mPresenter.loadAchievementBv(bvId);
    }

    @OnClick({ R.id.ivTitleBack })
    public void onClick(View view) {
        // FastClickGuard filters repeat taps per view id, on top of the debouncing already done by
        // the bound listener.
        if (FastClickGuard.isFastClick(view.getId())) {
            return;
        }
        int id = view.getId();
        if(id == R.id.ivTitleBack){
            killMyself();
        }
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


    /**
     * Starts at 0 and counts grants made on this screen; onBackPressed reports it.
     */
    public int medalCount;
    @Override
    public void onBtnClick(int action, int id) {
        // Any dialog held by DialogManager is closed before each action, including codes that
        // match no branch.
        DialogManager.getInstance().dismiss();
        // Action 0 shows a hint, 1 loads a result by the row's id, 2 opens
        // AchievementDetailActivity with that id, and 3 loads by bvId and ignores the id.
        if(action == 0) {
            showMessage(getString(R.string.txt_experience_text_hint));
        } else if(action == 1) {
            mPresenter.loadMedalResultById(id);
        } else if(action == 2) {
            Intent intent = new Intent(AchievementBVActivity.this, AchievementDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if(action == 3) {
            mPresenter.loadMedalResultByCode(bvId);
        }
    }

    @Override
    public void showAchievementBv(AchievementBVBean bean) {
        //第一条数据作为title
        MedalBean titleItem = new MedalBean();
        titleItem.setTitle(true);
        titleItem.setBvId(bvId);
        List<MedalBean> list = bean.getBus();
        // Needs at least one medal, since the group name for the title is read from the first
        // item.
        titleItem.setMedalName(String.format("小小探险家-%s", list.get(0).getBvName()));
        // Becomes false only if some medal has unlocked 1 and unpacked 0; e.g. rows (1,1) and
        // (0,0) leave it true, while a row (1,0) makes it false.
        boolean hideGetAll = true;
        for(MedalBean item : list) {
            if(item.getUnpacked() == 0 && item.getUnlocked() == 1){
                hideGetAll = false;
                break;
            }
        }
        titleItem.setHideGetAll(hideGetAll);
        // The title row is inserted into the server's own list and then appended to medalList, so
        // it lands after any items already there.
        list.add(0, titleItem);
        medalList.addAll(list);

        // Set before notifying so the rows bound next see the base URL.
        adapter.picBaseUrl = bean.getPicBaseUrl();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMedalGranted(MedalResultBean bean) {
        // Each grant adds one; e.g. two grants make onBackPressed return 2.
        medalCount += 1;
        adapter.markUnpacked();

        MedalBean medal = bean.getMedal();

        MedalDialog dialog = new MedalDialog(medal, false);
        dialog.setOnOptionClickListener(new BadgeDialogListener(this, medal));
        dialog.show(getSupportFragmentManager(), "ExplorerDialog");

        //发放后都需要更新成就概述数据
        EventBusManager.getInstance().post(new MedalUnlockEvent());
    }

    @Override
    public void showMedalRevoked(MedalResultBean bean) {
        // Unlike a grant, this resets the count to the caller's value, so back returns
        // originalCount when it is above 0.
        medalCount = originalCount;
        adapter.markUnpacked();
        MedalBean medal = bean.getMedal();

        MedalDialog dialog = new MedalDialog(medal, true);
        dialog.setOnOptionClickListener(new BadgeDialogListener(this, medal));
        dialog.show(getSupportFragmentManager(), "ExplorerDialog");

        //发放后都需要更新成就概述数据
        EventBusManager.getInstance().post(new MedalUnlockEvent());
    }

    /**
     * Scrolls the list of the given activity back to position 0.
     */
    public static void scrollToTop(AchievementBVActivity activity) {
        activity.rvAchievement.smoothScrollToPosition(DEFAULT_VALUE);
    }

    @Override
    public void onBackPressed() {
        // With no grants and no reset, setResult is never called and the caller gets the default
        // cancelled result.
        if(medalCount > 0) {
            //证明有成就点亮
            Intent intent = new Intent();
            intent.putExtra("number", medalCount);
            setResult(RESULT_OK, intent);
        }

        // setResult comes first, because super.onBackPressed finishes the activity and the result
        // must be set before that.
        super.onBackPressed();
    }
}
