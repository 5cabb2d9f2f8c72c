/*
 * Hosts a question-and-answer panel with two tabs over a pager of question fragments, and chooses
 * the fragment set from the user's role. Tab clicks and page selection both go through
 * setTabStatus. That method marks the selected tab, clears its dot, and broadcasts a hide intent
 * once neither dot is visible. setTabPositionDot raises dots and broadcasts a show intent. Count
 * updates go to the tab labels and to an optional listener. The constructor must run initView
 * first, because initData and initListener use the views it finds.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.R;
import com.zalnotra.ui.live.fragment.TKMyQuestionFragment;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

public class TKLiveQAView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout mMyQaRl, mPublishedQaRl;
    private TextView mMyQaTv, mPublishedQaTv;
    private ImageView mMyQaIv, mPublishedQaIv;
    private TKLiveQAViewpager mViewPager;
    /**
     * Holds the last pager scroll state, recorded only while the last page is current.
     */
    private int scrollState;
    private int mCurrentPosition = 0;
    private List<Fragment> fragmentList;
    /**
     * These defaults are replaced from resources in initData.
     */
    private String[] titleArr = new String[]{"我的", "已公布"};
    private Context mContext;
    private LinearLayout mLiveQaLl;
    private onHideViewLisitener onHideViewLisitener;
    private OnShowCountListener showCountListener;

    public TKLiveQAView(Context context) {
        this(context, null);
    }

    public TKLiveQAView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKLiveQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // The resource array needs at least two entries, because index 0 and index 1 are both
        // read.
        titleArr = mContext.getResources().getStringArray(R.array.qa_sub_title);
        mMyQaTv.setText(titleArr[0]);
        mPublishedQaTv.setText(titleArr[1]);
        setTabStatus(0);
        fragmentList = new ArrayList<>();
        // Spectators and auditors get two pages, and patrol/parent users get one. Any other role
        // gets an empty list, so the adapter reports zero pages.
        if (TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
            fragmentList.add(TKMyQuestionFragment.newInstance("type_my_question", this));
            fragmentList.add(TKMyQuestionFragment.newInstance("type_published_question", this));
            mLiveQaLl.setVisibility(VISIBLE);
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            fragmentList.add(TKMyQuestionFragment.newInstance("type_all_question", null));
            mLiveQaLl.setVisibility(GONE);
        }

        // Hides the tab row for every role, overriding the visibility set just above.
        mLiveQaLl.setVisibility(GONE);
    }

    private void initListener() {
        mMyQaRl.setOnClickListener(this);
        mPublishedQaRl.setOnClickListener(this);

        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setTabStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Compares against the pager's child view count, not the adapter count.
                if (mCurrentPosition == (mViewPager.getChildCount() - 1)) {
                    // A change from dragging (1) to idle (0) while still on this page means the
                    // user dragged past the last page, which triggers the hide callback.
                    if (state == 0 && scrollState == 1) {
                        //滑到右边，发出通知,并将聊天列表隐藏
                        if (onHideViewLisitener != null) {
                            onHideViewLisitener.onhide();
                        }
                    }
                    scrollState = state;
                }
            }
        });
    }

    private void initView() {
        inflate(mContext, R.layout.tk_layout_live_qa, this);
        mViewPager = (TKLiveQAViewpager) findViewById(R.id.viewpager_live_qa);
        mMyQaRl = (RelativeLayout) findViewById(R.id.rl_my_qa);
        mPublishedQaRl = (RelativeLayout) findViewById(R.id.rl_published_qa);
        mMyQaTv = (TextView) findViewById(R.id.tv_my_qa);
        mPublishedQaTv = (TextView) findViewById(R.id.tv_published_qa);
        mMyQaIv = (ImageView) findViewById(R.id.iv_my_qa);
        mPublishedQaIv = (ImageView) findViewById(R.id.iv_published_qa);
        mLiveQaLl = (LinearLayout) findViewById(R.id.ll_live_qa);
    }

    private void setTabStatus(int position) {
        mMyQaRl.setSelected(position == 0);
        mPublishedQaRl.setSelected(position == 1);
        // Selecting a tab clears that tab's own dot.
        if (mMyQaIv.getVisibility() == View.VISIBLE && position == 0)
            mMyQaIv.setVisibility(View.GONE);
        if (mPublishedQaIv.getVisibility() == View.VISIBLE && position == 1)
            mPublishedQaIv.setVisibility(View.GONE);

        // When neither tab shows a dot, the hide broadcast lets listeners hide their dot as well.
        if (mPublishedQaIv.getVisibility() == View.GONE && mMyQaIv.getVisibility() == View.GONE) {
            Intent intent = new Intent(TKLiveChatQAContainer.TYPE_LIVE_DOT_HIDE);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the "my" tab maps to position 1.
        int position = view.getId() == R.id.rl_my_qa ? 0 : 1;
        mViewPager.setCurrentItem(position);
        setTabStatus(position);
    }

    public void setOnHideViewLisitener(TKLiveQAView.onHideViewLisitener onHideViewLisitener) {
        this.onHideViewLisitener = onHideViewLisitener;
    }

    /**
     * A null type throws NullPointerException from the string switch. Unknown types are ignored.
     */
    public void setSelectData(String type) {
        switch (type) {
            case "type_my_question":
                mViewPager.setCurrentItem(0);
                break;
            case "type_published_question":
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    public interface onHideViewLisitener {
        public void onhide();
    }

    public void setShowQaCountListener(OnShowCountListener listener) {
        showCountListener = listener;
    }

    public interface OnShowCountListener {
        public void showMyCount(String myCount);

        public void showPublishedCount(String publishCount);
    }

    /**
     * 设置tab布局后的数量
     *
     * @param type  我的 或者已公布
     * @param count 数量
     */
    public void setTabPositionCount(String type, int count) {
        // Both branches produce the decimal string. For example, with title T and count 3 the
        // label becomes "T3" and the listener receives "T(3)".
        String countStr = "";
        if (count == 0) {
            countStr = "0";
        } else {
            countStr += count;
        }

        // Any type other than "type_my_question", including unknown ones, updates the published
        // tab. A null type throws.
        if (type.equals("type_my_question")) {
            mMyQaTv.setText(titleArr[0] + countStr);
            if (showCountListener != null) {
                showCountListener.showMyCount(titleArr[0] + "(" + countStr + ")");
            }
        } else {
            mPublishedQaTv.setText(titleArr[1] + countStr);
            if (showCountListener != null) {
                showCountListener.showPublishedCount(titleArr[1] + "(" + countStr + ")");
            }
        }
    }

    public void setTabPositionDot(String type) {
        // Dots are raised only on the tab that is not current, and the current tab's dot is always
        // hidden. The show broadcast is sent on every call.
        if (mCurrentPosition == 0) {
            mMyQaIv.setVisibility(GONE);
            if (type.equals("type_published_question")) {
                mPublishedQaIv.setVisibility(VISIBLE);
            }
        } else {
            mPublishedQaIv.setVisibility(GONE);
            if (type.equals("type_my_question")) {
                mMyQaIv.setVisibility(VISIBLE);
            }
        }

        Intent intent = new Intent(TKLiveChatQAContainer.TYPE_LIVE_DOT_SHOW);
        mContext.sendBroadcast(intent);

    }
}
