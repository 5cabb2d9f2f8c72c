/*
 * Shows a draggable popup with three video mirror modes, marks the one saved in shared
 * preferences, and on each tap saves the mode name under "tk_video_mirror" and applies it through
 * TKRoomManager.setLocalVideoMirrorMode. Callers set the root view and activity, then call
 * showPopupWindow, which drops any earlier window and calls initPopupWindow to inflate the layout,
 * fill the mode list and attach the adapter. The inner adapter keeps the selected mode name as a
 * string; on a tap it updates that name, forwards the tap to selectMirrorMode and redraws. One
 * shared instance comes from getInstance, and dismissPop clears it.
 */
package com.zalnotra.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.TKVideoMirrorMode;

import java.util.ArrayList;
import java.util.List;

public class VideoMirrorPopupWindow implements View.OnTouchListener,
        MovePopupwindowTouchListener.onMoveListener {

    private View contentView;
    private PopupWindow popupWindow;
    private boolean isShow = false;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private Activity mActivity;
    private View mRootView;
    private double moveX;
    private double movieY;
    private int offsetX;
    private int offsetY;
    private boolean isHaiping;
    private RecyclerView recyclerView;
    private VideoMirrorAdapter adapter;
    /**
     * The order of entries defines the positions that selectMirrorMode and the adapter use.
     */
    private ArrayList<MirrorBean> list= new ArrayList<>();

    private static volatile VideoMirrorPopupWindow instance;

    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_video_mirror_pop, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);

        contentView.findViewById(R.id.tk_iv_close)
                .setOnClickListener(this::closeOnClick);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);


        // Cleared first so that showing the window again does not repeat entries; positions 0, 1
        // and 2 are Auto, Enable and Disabled.
        list.clear();
        list.add(new MirrorBean(TKVideoMirrorMode.TKVideoMirrorModeAuto,R.string.tk_only_front_facing_camera));
        list.add(new MirrorBean(TKVideoMirrorMode.TKVideoMirrorModeEnable,R.string.tk_open_video));
        list.add(new MirrorBean(TKVideoMirrorMode.TKVideoMirrorModeDisabled,R.string.tk_off));


        // The saved value is an enum name, and an empty value falls back to Auto. A saved string
        // that matches none of the names leaves no row marked.
        String tk_video_mirror = SharePreferenceUtil.getString(mActivity, "tk_video_mirror","");
        if(tk_video_mirror.equals("")){
            tk_video_mirror = TKVideoMirrorMode.TKVideoMirrorModeAuto.name();
        }
        adapter = new VideoMirrorAdapter(mActivity,list, tk_video_mirror );

        adapter.setNeedScaleView(false);
        // A tap runs through the adapter's handleItemClick, which reaches selectMirrorMode through
        // this listener.
        adapter.setOnItemClickListener(this::selectMirrorMode);
        recyclerView.setAdapter(adapter);
    }

    private VideoMirrorPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoMirrorPopupWindow getInstance() {
        if (instance == null) {
            synchronized (VideoMirrorPopupWindow.class) {
                if (instance == null) {
                    instance = new VideoMirrorPopupWindow();
                }
            }
        }
        return instance;
    }


    private void closeOnClick(View v){
        dismissPop();
    }



    /**
     * Saves the chosen mode's enum name, then applies the mode. The popup stays open, so the user
     * can switch again.
     */
    private void selectMirrorMode(RecyclerView.Adapter parent, View view, int position){
        SharePreferenceUtil.putString(mActivity, "tk_video_mirror", list.get(position).mirrorMode.name());
        TKRoomManager.getInstance().setLocalVideoMirrorMode(list.get(position).mirrorMode);
    }

    /**
     * Acts only while the window is showing, and clears the shared instance before dismissing.
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            resetInstance();
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 移动PopupWindow到指定位置
     *
     * @param rootView    根视图
     */
    public void movePopupWindow(View rootView, double moveX, double movieY, boolean isHaiping) {
        this.mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, rootView, moveX, movieY, isHaiping);
    }

    /**
     * 移动popupwindow回调
     *
     * @param offsetX x轴偏移量
     * @param offsetY y轴偏移量
     */
    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 消费popupwindow的所有触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Drops only the static reference, so the next getInstance builds a new object.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * 用于获取宽高及上下文
     */
    public void setViewAndActivity(View rootView, Activity activity) {
        this.mRootView = rootView;
        this.mActivity = activity;
    }

    /**
     * 设置PopupWindow的位置并显示
     */
    public void showPopupWindow() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        isShow = true;
        // The old window is discarded so that initPopupWindow creates a new one, and the existing
        // drag listener is then pointed at it.
        this.contentView = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        initPopupWindow();
        int popupWidth = 0;
        int popupHeight = 0;

        // 根据屏幕大小及设备定好PopupWindow大小
        if (Tools.isPad(mActivity)) {
            popupHeight = (int) (291 * (mRootView.getMeasuredHeight() / 768f));
            popupWidth = mRootView.getMeasuredWidth() / 7 * 3;
        } else {
            popupHeight = (int) (570 * (mRootView.getMeasuredHeight() / 768f));
            popupWidth = mRootView.getMeasuredWidth() / 7 * 3;
        }

        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        movePopupwindowTouchListener.setPopupWindow(popupWindow, mActivity);
        movePopupwindowTouchListener.setView(mRootView);

        int x[] = new int[2];
        mRootView.getLocationOnScreen(x);
        int rootLocationX = x[0];
        int rootLocationY = x[1];

        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        int deviationX = width - popupWidth;
        int deviationY = height - popupHeight;
        // If the activity is finishing, the window is built but not shown.
        if (mActivity != null) {
            if (!mActivity.isFinishing()) {
                popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, rootLocationX + deviationX / 2,
                        rootLocationY + deviationY / 4);
            }
        }

    }


    /**
     * Keeps the selected mode as an enum name string and compares each row against it while
     * binding.
     */
    public class VideoMirrorAdapter extends BaseRecyclerViewAdapter<MirrorBean> {

        private Context context;
        String mirrorMode;

        public VideoMirrorAdapter(Context context, List<MirrorBean> data, String mirrorMode) {
            super(context, data, R.layout.tk_video_mirror_item);
            this.context = context;
            this.mirrorMode = mirrorMode;
        }

        @Override
        public void onBindData(RecyclerViewHolder holder, MirrorBean item, int position) {
            if (item == null) {
                return;
            }
            // Holders are kept out of recycling, and every bind still sets the check mark both
            // ways.
            holder.setIsRecyclable(false);
            //选中
            if (mirrorMode.equals(item.mirrorMode.name())) {
                holder.getImageView(R.id.tk_iv_selected).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.tk_iv_selected).setVisibility(View.INVISIBLE);
            }
            holder.getTextView(R.id.tk_tv_title).setText(item.mirrorTitleRes);
            // The captured position stays valid because the list is fixed while the popup is open.
            holder.RootView.setOnClickListener(v -> handleItemClick(position, v));

        }


        /**
         * Static entry point that runs the same tap handling for the given adapter.
         */
        public static void onBindClick(VideoMirrorAdapter adapter, int position, View v) {
            adapter.handleItemClick(position, v);
        }

        /**
         * The selection is updated before the listener runs, and the redraw comes last so the
         * check moves to the tapped row. mListener must have been set, as initPopupWindow does.
         */
        private void handleItemClick(int position, View v){
            mirrorMode = mData.get(position).mirrorMode.name();
            mListener.onItemClick(this, v, position);
            notifyDataSetChanged();
        }

    }

    /**
     * Pairs a mirror mode with the string resource ID shown as its row title.
     */
    public class MirrorBean{
        public MirrorBean(TKVideoMirrorMode mode,int res){
            this.mirrorMode = mode;
            mirrorTitleRes = res;
        };
        public TKVideoMirrorMode mirrorMode;
        public int mirrorTitleRes;
    }

    /**
     * Static entry points that run the private close and selection handlers for a given popup
     * instance.
     */
    public static void onCloseClick(VideoMirrorPopupWindow popupWindow, View v) {
        popupWindow.closeOnClick(v);
    }

    public static void onItemClick(VideoMirrorPopupWindow popupWindow, RecyclerView.Adapter adapter, View view, int position) {
        popupWindow.selectMirrorMode(adapter, view, position);
    }
}
