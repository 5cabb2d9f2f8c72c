/*
 * Shows a medal screen made of a list of book-series medals with child rows, plus two separate
 * medals, wisdomMedal and honorMedal, each with its own button. initData sets up the adapter and
 * asks the presenter for the whole achievement. showAchievement fills the list headers and styles
 * both buttons, and selecting a series loads its child rows through showAchievementBs. Before
 * calling loadMedalResultById, a claim sets achievementType and the selected ids. showMedalGranted
 * then reads those fields to choose which button or rows to update, shows a MedalDialog and posts
 * a MedalUnlockEvent. Counts returned from AchievementBVActivity are subtracted in
 * onActivityResult.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.DialogManager;
import app.store.ImageLoaderHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBSAdapter;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.Preconditions;

import app.di.component.AchievementComponent;
import app.ui.callback.AchievementClickListener;
import app.ui.callback.AchievementDialogListener;

import app.contract.AchievementView;

import com.zendavo.chinese.event.MedalUnlockEvent;

import java.util.ArrayList;
import java.util.List;

public class AchievementBSActivity extends BaseActivity<AchievementPresenter> implements AchievementView, AchievementBSAdapter.OnBtnClickListener {
    public static final int DEFAULT_ID = 0;
    @BindView(R.id.btnTop)
    Button btnTop;

    // 书籍ID
    public int bookSeriesId;

    // 领取勋章的入口：1 列表项，3 btnWisdom，4 btnHonor
    public int achievementType;
    public AchievementBSAdapter adapter;
    public ArrayList<MedalBean> medalList;
    public AchievementBean achievement;
    /**
     * Series and bvId of the row last acted on. They are kept past the request so that
     * onActivityResult and showMedalGranted know which rows to update when the answer arrives.
     */
    public int selectedBsId;
    public int selectedBvId;

    @BindView(R.id.btnWisdom)
    Button btnWisdom;
    @BindView(R.id.btnHonor)
    Button btnHonor;

    @BindView(R.id.rvAchievement)
    RecyclerView rvAchievement;
    @BindView(R.id.nsvAchievement)
    NestedScrollView nsvAchievement;

    @BindView(R.id.ivWisdom)
    ImageView ivWisdom;
    @BindView(R.id.ivHonor)
    ImageView ivHonor;

    @BindView(R.id.tvWisdom)
    TextView tvWisdom;
    @BindView(R.id.tvWisdom1)
    TextView tvWisdom1;
    @BindView(R.id.tvWisdomTip)
    TextView tvWisdomTip;
    @BindView(R.id.tvHonor)
    TextView tvHonor;
    @BindView(R.id.tvHonor1)
    TextView tvHonor1;
    @BindView(R.id.tvHonorTip)
    TextView tvHonorTip;

    /**
     * Assigned in showAchievement from getHonor3 and getHonor4. requestWisdomAchievement and
     * requestHonorAchievement read their ids, so showAchievement must have run with a non-null
     * medal first.
     */
    public MedalBean wisdomMedal;
    public MedalBean honorMedal;

    /**
     * Dismisses any open dialog first, then acts by type. 0 stores the ids and opens
     * AchievementBVActivity for a result; 1 records a list claim (achievementType 1) and loads the
     * medal result; 2 opens AchievementDetailActivity. Any other type only dismisses the dialog.
     */
    public void handleMedalClick(int type, int medalId, int bsId, int bvId, int num) {
        DialogManager.getInstance().dismiss();
        if (type == 0) {
            selectedBsId = bsId;
            selectedBvId = bvId;
            Intent intent = new Intent(this, AchievementBVActivity.class);
            intent.putExtra("id", bvId);
            intent.putExtra("number", num);
            // 0x66 has to match the check in onActivityResult, or the returned count is ignored.
            startActivityForResult(intent, 0x66);
        } else if (type == 1) {
            achievementType = 1;
            selectedBsId = bsId;
            selectedBvId = bvId;
            mPresenter.loadMedalResultById(medalId);
        } else if (type == 2) {
            Intent intent = new Intent(this, AchievementDetailActivity.class);
            intent.putExtra("id", medalId);
            // number is added only when positive, so 0 or a negative count sends no extra at all.
            if (num > 0) {
                intent.putExtra("number", num);
            }
            startActivity(intent);
        }
    }

    public static void requestWisdomAchievement(AchievementBSActivity activity) {
        // Type 3 is set before the request so that showMedalGranted restyles btnWisdom instead of
        // touching the list.
        activity.achievementType = 3;
        activity.mPresenter.loadMedalResultById(activity.wisdomMedal.getId());
    }

    public static void requestHonorAchievement(AchievementBSActivity activity) {
        // Type 4 makes showMedalGranted restyle btnHonor; honorMedal must already be set.
        activity.achievementType = 4;
        activity.mPresenter.loadMedalResultById(activity.honorMedal.getId());
    }

    public void openAchievementDetail(int medalId) {
        Intent intent = new Intent(this, AchievementDetailActivity.class);
        intent.putExtra("id", medalId);
        startActivity(intent);
    }

    public void selectBookSeries(int bsId) {
        DialogManager.getInstance().dismiss();
        // Set before the load because showAchievementBs stamps this id onto every returned row.
        bookSeriesId = bsId;
        mPresenter.loadAchievementBs(bsId);
    }

    @OnClick(R.id.ivTitleBack)
    public void onClick(View view) {
        // Drops a click that FastClickGuard.isFastClick flags for this view id.
        if (FastClickGuard.isFastClick(view.getId())) return;
        final int viewId = ViewHelper.getViewId(view);
        if (viewId == R.id.ivTitleBack) {
            killMyself();
        }
    }

    /**
     * Replaces the text, colour, background and listener together, so each state change fully
     * overwrites the previous one. textColorId and drawableId are resource ids.
     */
    public void styleButton(Button btn, String text, int textColorId, int drawableId, View.OnClickListener listener) {
        btn.setText(text);
        btn.setTextColor(getResources().getColor(textColorId));
        btn.setBackgroundResource(drawableId);
        btn.setOnClickListener(listener);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds an AchievementComponent for this activity and injects its presenter into
        // mPresenter, which every load in this class calls.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new AchievementComponent(appComponent, this).achievementPresenterProvider.get());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.title_achievement));
        // The adapter is created over medalList and attached before loadAchievement, so
        // showAchievement has a list to fill when the answer arrives.
        medalList = new ArrayList<>();
        adapter = new AchievementBSAdapter(medalList);
        adapter.setOnBtnClickListener(this);
        rvAchievement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvAchievement.setAdapter(adapter);

        // 置顶按钮
        btnTop.setOnClickListener(new AchievementBSClickListener(this, 4));
        mPresenter.loadAchievement();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_achievement_bs;
    }

    @Override
    public void showMessage(String message) {
        // A null message throws here instead of reaching the toast; a non-null one shows as a long
        // toast.
        Preconditions.checkNotNull(message);
        ToastUtils utils = new ToastUtils();
        utils.setDurationIsLong(true);
        utils.show(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the AchievementBVActivity result that has RESULT_OK and data. number
        // defaults to 0, which leaves the counts unchanged.
        if (requestCode == 0x66 && resultCode == RESULT_OK && data != null) {
            int number = data.getIntExtra("number", 0);
            int bsId = selectedBsId;
            int bvId = selectedBvId;
            // Finds the header whose id is the selected series and subtracts the returned count
            // from it and from its child with the selected bvId. Example: header medalNum 5 and
            // child 3 with number 2 become 3 and 1. Only the first match of each is changed.
            for (MedalBean title : adapter.titles) {
                if (title.isTitle() && title.getId() == bsId) {
                    title.setMedalNum(title.getMedalNum() - number);

                    List<MedalBean> children = title.getChildren();
                    if (children != null && !children.isEmpty()) {
                        for (MedalBean child : children) {
                            if (child.getBvId() == bvId) {
                                child.setMedalNum(child.getMedalNum() - number);
                                break;
                            }
                        }
                    }
                    break;
                }
            }

            // Changing counts does not redraw anything, so every row that is that header, or a
            // non-header with the selected bvId, is notified.
            List<MedalBean> items = adapter.items;
            for (int i = 0; i < items.size(); i++) {
                MedalBean item = items.get(i);
                if (item.isTitle() && item.getId() == bsId || (!item.isTitle() && item.getBvId() == bvId)) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showAchievement(AchievementBean data) {
        // A null answer leaves the screen as it was.
        if (data == null) return;

        achievement = data;
        // getHonor2's children become the list headers. Each is flagged as a title and given its
        // index as titlePosition (0, 1, and so on), then added both to medalList and to
        // adapter.titles.
        List<MedalBean> child = data.getHonor2().getChildren();
        for (int i = 0; i < child.size(); i++) {
            MedalBean bean = child.get(i);
            bean.setTitle(true);
            bean.setTitlePosition(i);
        }
        medalList.addAll(child);
        adapter.titles.addAll(child);
        adapter.notifyDataSetChanged();

        // Each image URL is picBaseUrl followed by the medal's poster path, with achv_dft_info
        // passed as the drawable argument.
        final String picBaseUrl = data.getPicBaseUrl();
        wisdomMedal = data.getHonor3();
        if (wisdomMedal != null) {
            tvWisdom.setText(wisdomMedal.getMedalName());
            tvWisdom1.setText(wisdomMedal.getMedalName());
            tvWisdomTip.setText(wisdomMedal.getBookName());
            ImageLoaderHolder.getInstance().loadImage(
                    this,
                    picBaseUrl + wisdomMedal.getPoster(),
                    ivWisdom, R.drawable.achv_dft_info);

            // Three states: getUnlocked 0 gives the progress button; otherwise getUnpacked 0 gives
            // the claim button and getUnpacked 1 the details button. Any other unpacked value
            // leaves btnWisdom unchanged.
            if (wisdomMedal.getUnlocked() == 0) {
                styleButton(btnWisdom, "我的进度", R.color.white, R.drawable.shape_6_fb005c, new AchievementBSClickListener(this, 0));
            } else if (wisdomMedal.getUnpacked() == 0) {
                styleButton(btnWisdom, "领取证书", R.color.white, R.drawable.selector_f2_disabled_button, new AchievementClickListener(this, 0));
            } else if (wisdomMedal.getUnpacked() == 1) {
                styleButton(btnWisdom, "查看详情", R.color.bg_btn_01_disabled, R.drawable.shape_6_ffffff, new AchievementBSClickListener(this, 1));
            }
        }
        honorMedal = data.getHonor4();
        if (honorMedal != null) {
            tvHonor.setText(honorMedal.getMedalName());
            tvHonor1.setText(honorMedal.getMedalName());
            tvHonorTip.setText(honorMedal.getBookName());
            ImageLoaderHolder.getInstance().loadImage(
                    this,
                    picBaseUrl + honorMedal.getPoster(),
                    ivHonor, R.drawable.achv_dft_info);

            // The same three-state choice for btnHonor, with its own listener class and index for
            // each state.
            if (honorMedal.getUnlocked() == 0) {
                styleButton(btnHonor, "我的进度", R.color.white, R.drawable.shape_6_fb005c, new AchievementClickListener(this, 1));
            } else if (honorMedal.getUnpacked() == 0) {
                styleButton(btnHonor, "领取证书", R.color.white, R.drawable.selector_f2_disabled_button, new AchievementBSClickListener(this, 2));
            } else if (honorMedal.getUnpacked() == 1) {
                styleButton(btnHonor, "查看详情", R.color.bg_btn_01_disabled, R.drawable.shape_6_ffffff, new AchievementClickListener(this, 2));
            }
        }
    }

    @Override
    public void showAchievementBs(AchievementBSBean bean) {
        // Each returned row gets the response's picBaseUrl and the current bookSeriesId. The list
        // is then handed to updateChildren with both flags true.
        List<MedalBean> bvs = bean.getBvs();
        for (MedalBean medal : bvs) {
            medal.setPicBaseUrl(bean.getPicBaseUrl());
            medal.setBsId(bookSeriesId);
        }
        adapter.updateChildren(bvs, true, true);
    }

    @Override
    public void showMedalGranted(MedalResultBean bean) {
        // achievementType says which claim produced this answer. 3 and 4 turn the matching button
        // into a details button with a new listener.
        if (achievementType == 3) {
            styleButton(btnWisdom, "查看详情", R.color.bg_btn_01_disabled, R.drawable.shape_6_ffffff, new AchievementBSClickListener(this, 3));
        } else if (achievementType == 4) {
            styleButton(btnHonor, "查看详情", R.color.bg_btn_01_disabled, R.drawable.shape_6_ffffff, new AchievementClickListener(this, 3));
        }

        // 刷新勋章
        if (achievementType < 3) {
            // Runs for types below 3, including the default 0. It marks the selected child
            // unpacked in its header's child list and in the first visible row with that bvId,
            // then redraws that row and the row at expandedPosition.
            int bsId = selectedBsId;
            int bvId = selectedBvId;
            for (int i = 0; i < adapter.titles.size(); i++) {
                MedalBean title = adapter.titles.get(i);
                if (title.getId() == bsId) {
                    List<MedalBean> children = title.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        MedalBean child = children.get(j);
                        if (child.getBvId() == bvId) {
                            child.setUnpacked(1);
                            break;
                        }
                    }
                    break;
                }
            }
            for (int i = 0; i < adapter.items.size(); i++) {
                MedalBean bean1 = adapter.items.get(i);
                if (bean1.getBvId() == bvId) {
                    bean1.setUnpacked(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            adapter.notifyItemChanged(adapter.expandedPosition);
        }

        // 展示勋章弹窗
        MedalDialog dialog = new MedalDialog(bean.getMedal(), false);
        dialog.setOnOptionClickListener(new AchievementDialogListener(this));
        dialog.show(getSupportFragmentManager(), "BSDialog");

        // Posted after the dialog is shown, on every grant whatever achievementType is, so any
        // subscriber of EventBusManager hears of it.
        EventBusManager.getInstance().post(new MedalUnlockEvent());
    }
}
