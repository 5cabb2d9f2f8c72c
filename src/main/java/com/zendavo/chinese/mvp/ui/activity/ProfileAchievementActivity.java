/*
 * Shows the current user's profile and achievement screen: name, gender, birthday and avatar from
 * UserManager, course totals, and two horizontal lists of medals. initData wires adapters to the
 * honorList and medalList fields and asks the presenter for statistics and medal data. The view
 * callbacks then clear and refill those same lists and notify the adapters. Tapping a medal that
 * is not yet unpacked stores its position and medal type before requesting it; showMedalGranted
 * later reads both to bump the honor count, mark the item unpacked and show a MedalDialog. A
 * MedalUnlockEvent sets a flag that makes the next onResume reload the medal data.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.store.FastClickGuard;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.click.UserManager;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementClassAdapter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementMedalAdapter;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import app.contract.AchievementView;

import app.di.component.AchievementComponent;

import com.zendavo.chinese.event.MedalUnlockEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.store.DialogManager;
import app.store.ImageLoaderHolder;

public class ProfileAchievementActivity extends BaseActivity<AchievementPresenter> implements AchievementView , MedalDialog.OptionClickListener {

    @BindView(R.id.riv_user_header)
    RoundedImageView rivUserHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.tv_course_number)
    TextView tvCourseNumber;
    @BindView(R.id.tv_course_time_number)
    TextView tvCourseTimeNumber;

    @BindView(R.id.rv_medal_achievement)
    RecyclerView rvMedalAchievement;
    @BindView(R.id.rv_class_achievement)
    RecyclerView rvClassAchievement;

    @BindView(R.id.tv_medal_achievement_empty_tip)
    TextView tvMedalAchievementEmptyTip;
    @BindView(R.id.tv_class_achievement_empty_tip)
    TextView tvClassAchievementEmptyTip;

    /**
     * Passed to medalAdapter for the upper list of MedalHonorBean.Medal items, and refilled in
     * place by showMedalHonor before notifyDataSetChanged.
     */
    public ArrayList honorList;
    /**
     * Passed to classAdapter and refilled the same way with MedalBean items.
     */
    public ArrayList medalList;

    public AchievementMedalAdapter medalAdapter;
    public AchievementClassAdapter classAdapter;

    /**
     * Medal type of the last tapped item that was not yet unpacked; showMedalGranted matches it
     * against the honor entries.
     */
    public int pendingMedal;

    /**
     * Adapter position of that same tap; showMedalGranted marks the item at this position as
     * unpacked.
     */
    public int clickedPosition;
    /**
     * Set by onTestStatusChange; onResume clears it and acts on it.
     */
    public boolean needsRefresh;
    public MedalDialog medalDialog;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the presenter through AchievementComponent and injects it as mPresenter, which
        // initData and the list click handlers call.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new AchievementComponent(appComponent, this).achievementPresenterProvider.get());
    }

    @Override
    public int initView( Bundle savedInstanceState) {
        return R.layout.activity_profile_achievement;
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        setTitle(getString(R.string.view_achievement));
        honorList = new ArrayList();
        medalList = new ArrayList();
        //medal achievement rv
        medalAdapter = new AchievementMedalAdapter(honorList);
        // Every honor item opens AchievementBSActivity, whatever item or position was tapped.
        medalAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, Object data, int position) {
                startActivity(new Intent(ProfileAchievementActivity.this, AchievementBSActivity.class));
            }
        });
        rvMedalAchievement.setAdapter(medalAdapter);
        rvMedalAchievement.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        rvMedalAchievement.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10dp on each side of every item, so neighbouring items sit 20dp apart.
                outRect.left = ArmsUtils.dip2px(getApplicationContext(), 10);
                outRect.right = ArmsUtils.dip2px(getApplicationContext(), 10);
            }
        });
        //medal  rv
        classAdapter = new AchievementClassAdapter(medalList);
        rvClassAchievement.setAdapter(classAdapter);
        rvClassAchievement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));
        classAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<MedalBean>() {
            @Override
            public void onItemClick(View view, int viewType, MedalBean data, int position) {
                // Unpacked items (value 1) only need their result loaded. For all others the
                // position and medal type are saved before the request, because showMedalGranted
                // reads them to update both lists.
                if (data.getUnpacked() == 1) {
                    mPresenter.loadMedalResult(data.getId());
                } else {
                    clickedPosition = position;
                    pendingMedal = data.getMedal();
                    mPresenter.loadMedalResultById(data.getId());
                }
            }
        });
        rvClassAchievement.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = ArmsUtils.dip2px(getApplicationContext(), 10);
                outRect.right = ArmsUtils.dip2px(getApplicationContext(), 10);
            }
        });
        // Requests statistics and medal data; both lists stay empty until showMedalHonor fills
        // them.
        mPresenter.loadCourseStatistics();
        mPresenter.loadMedalHonor();
        UserBean user = UserManager.getInstance().getUser();
        tvName.setText(user.getNickname());
        String gender;
        // A negative gender shows nothing, 1 shows the boy string, and any other value (0 or 2
        // alike) shows the girl string.
        if(user.getGender()<0){
            gender = "";
        }else{
            gender = user.getGender()==1 ? getString(R.string.boy) : getString(R.string.girl);
        }
        tvGender.setText(gender);
        tvBirthday.setText(user.getBirthday());
        ImageLoaderHolder.getInstance().loadImage(this, UserManager.getInstance().getAvatarUrl(), rivUserHeader, R.drawable.img_header);
    }

    /**
     * 显示信息
     *
     */
    @Override
    public void showMessage(@NonNull String message) {
        // checkNotNull throws on a null message before any snackbar is shown.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void showMedalHonor(MedalHonorBean bean){

        List<MedalHonorBean.Medal> medalHonor = bean.getHonor();
        // A null or empty honor list shows the empty tip and hides the list; old items stay in
        // honorList but are not visible.
        if (medalHonor != null && !medalHonor.isEmpty()) {
            tvMedalAchievementEmptyTip.setVisibility(View.GONE);
            rvMedalAchievement.setVisibility(View.VISIBLE);
            // The base URL is set before notifying, so rebound items use it.
            medalAdapter.imageBaseUrl = bean.getPicBaseUrl();
            // Clearing first means a reload replaces the items instead of appending to them.
            if (!honorList.isEmpty()) {
                honorList.clear();
            }
            honorList.addAll(medalHonor);
            medalAdapter.notifyDataSetChanged();
        } else {
            tvMedalAchievementEmptyTip.setVisibility(View.VISIBLE);
            rvMedalAchievement.setVisibility(View.GONE);
        }

        List<MedalBean> medals = bean.getMedals();
        // Same handling for the lower list of MedalBean items, using the same picture base URL.
        if (medals != null && !medals.isEmpty()) {
            tvClassAchievementEmptyTip.setVisibility(View.GONE);
            rvClassAchievement.setVisibility(View.VISIBLE);
            classAdapter.picBaseUrl = bean.getPicBaseUrl();
            if (!medalList.isEmpty() ) {
                medalList.clear();
            }
            medalList.addAll(medals);
            classAdapter.notifyDataSetChanged();
        } else {
            tvClassAchievementEmptyTip.setVisibility(View.VISIBLE);
            rvClassAchievement.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMedalResult(@NonNull MedalResultBean result){
        MedalBean medal = result.getMedal();
        // An already unpacked medal just shows its dialog; this activity receives the dialog's
        // option callbacks.
        medalDialog = new MedalDialog(medal,false);
        medalDialog.setOnOptionClickListener(this);
        medalDialog.show(getSupportFragmentManager(),"MedalDialog");
    }

    @Override
    public void showMedalGranted(MedalResultBean result){
        // Finds the first honor entry whose medal type equals pendingMedal, adds one to its count
        // and refreshes only that row. For example, pendingMedal 3 with types [1, 3] turns entry
        // 1's count from 2 to 3. If no entry matches, no count changes.
        int type = pendingMedal;
        List<MedalHonorBean.Medal> medals = medalAdapter.getInfos();
        for ( int i=0; i<medals.size(); i++) {
            if (medals.get(i).getMedal() == type) {
                medals.get(i).setMedalNum(medals.get(i).getMedalNum() + 1);
                medalAdapter.notifyItemChanged(i);
                break;
            }
        }
        // Marking the tapped item unpacked sends its next tap through loadMedalResult instead of
        // loadMedalResultById.
        MedalBean medal1 = classAdapter.getItem(clickedPosition);
        medal1.setUnpacked(1);
        classAdapter.notifyItemChanged(clickedPosition);
        MedalBean medal2 = result.getMedal();
        medalDialog = new MedalDialog(medal2,false);
        medalDialog.setOnOptionClickListener(this);
        medalDialog.show(getSupportFragmentManager(),"MedalDialog");
    }

    @OnClick({R.id.tv_see_all,R.id.iv_back})
    public void onClick(View v){
        // FastClickGuard drops rapid repeat clicks per view id, in addition to the debouncing
        // listeners that call this method.
        if (FastClickGuard.isFastClick(v.getId())) return;
        switch (v.getId()){
            case R.id.iv_back:
                killMyself();
                break;
            case R.id.tv_see_all:
                startActivity(new Intent(ProfileAchievementActivity.this, AchievementBSActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so several unlock events since the last resume
        // cause only one reload.
        if (needsRefresh) {
            needsRefresh = false;
            mPresenter.loadMedalHonor();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestStatusChange(MedalUnlockEvent event){
        needsRefresh = true;
    }

    @Override
    public void showCourseStatistics(@NonNull CourseStatisticsBean bean){
        // The number and its unit get separate sizes: 22 or 16 for the number and 16 or 12 for the
        // unit, depending on DeviceUtils.isTablet().
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(String.valueOf(bean.getTotalNum()));
        // The true argument gives the size in dp, and each setFontSize styles the text appended
        // just before it.
        spanUtils.setFontSize(DeviceUtils.isTablet()?22:16, true);
        spanUtils.append(" 节");
        spanUtils.setFontSize(DeviceUtils.isTablet()?16:12, true);
        tvCourseNumber.setText(spanUtils.create());
        SpanUtils spanUtils2 = new SpanUtils();
        // Minutes become hours as an unrounded double: 90 gives 1.5, 120 gives 2.0 and 100 gives
        // 1.6666666666666667.
        spanUtils2.append(String.valueOf(bean.getTotalMinute()/60D));
        spanUtils2.setFontSize(DeviceUtils.isTablet()?22:16, true);
        spanUtils2.append(" 小时");
        spanUtils2.setFontSize(DeviceUtils.isTablet()?16:12, true);
        tvCourseTimeNumber.setText(spanUtils2.create());
    }

    @Override
    public void onConfirm(){
        // Closes the dialog through DialogManager, then opens TestActivity.
        DialogManager.getInstance().dismissDialog();
        startActivity(new Intent(this, TestActivity.class));
    }

    @Override
    public void onOptionSelected(int medal){
        DialogManager.getInstance().dismissDialog();
        // The chosen medal value travels as the int extra "id" to AchievementDetailActivity.
        Intent intent = new Intent(ProfileAchievementActivity.this, AchievementDetailActivity.class);
        intent.putExtra("id", medal);
        startActivity(intent);
    }

    /**
     * 杀死自己
     *
     */
    @Override
    public void killMyself() {
        // Closes the screen; the back view reaches here through onClick.
        finish();
    }
}
