/*
 * Shows a draggable singleton popup that offers a choice between random and manual regrouping. On
 * confirm, it either reports the choice through the SendJsonData callback or swaps to the other
 * mode's details popup. Callers set a SendJsonData, then drive everything through
 * setPopVisibility. That method records the activity and root view, resets groupState from the
 * mode flag, inflates or refreshes the views and places the window, reapplying any stored centre
 * offset and drag offset. Clicks update groupState and the highlight of the two mode buttons. The
 * count box opens a GroupingNumsPopupWindow anchored over it, which writes the picked number back
 * into tv_random_regrouping_num.
 */
package com.zalnotra.toolcase.groups;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.StartGroupingDataUtil;

import java.util.List;

public class AgainGroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener {

    private boolean isShow = false;
    /**
     * Distance of the popup from the screen centre, saved by movePopupWindow and reapplied on each
     * later open while either value is nonzero.
     */
    private double moveX;
    private double movieY;
    private View mRootView;
    private boolean isHaiping;
    /**
     * Bound to one PopupWindow; it is cleared whenever initPopupWindow creates a new window so
     * that a fresh listener is built for it.
     */
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    /**
     * Last drag offsets reported through onMove; dismiss leaves them untouched, so the next open
     * puts the popup back where it was dragged.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Must be set before the close, cancel or confirm buttons are tapped, because onClick calls it
     * directly.
     */
    private SendJsonData sendJsonData = null;
    private Activity mActivity;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Mode the current grouping is in, as passed to setPopVisibility; it picks the initial
     * highlight and decides whether confirm sends data or switches popups.
     */
    private boolean mIsRandomGroup;
    private TextView tv_manual_regrouping, tv_automatic_regrouping;
    /**
     * Holds either the random or the manual constant; it starts equal to the mode and is changed
     * only by the two mode buttons.
     */
    private String groupState = ""; //分组状态
    private final String random="RANDOMSTATE";
    private final String manual="MANUALSTATE";
    private View outView;
    private TextView tv_random_regrouping_num,tv_random_regrouping_nums;
    private GroupingNumsPopupWindow groupNumsPopupWindow;
    /**
     * Invisible view added once to the parent of outView, sized like the count box and moved onto
     * it before the count list is shown, so the list can anchor there.
     */
    private View anchorView;
    private TextView tv_cancel_regrouping;  //取消

    public interface SendJsonData {
        void randomJsonContent(List<RandomGroupingDetailsBean> list, String num);

        void manualJsonContent();

        void close();
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile AgainGroupingPopupWindow instance;

    /**
     * After this, getInstance builds a new object; the private constructor's guard passes again
     * because the field is null.
     */
    public void resetInstance() {
        this.instance = null;
    }

    public static AgainGroupingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (AgainGroupingPopupWindow.class) {
                if (instance == null) {
                    instance = new AgainGroupingPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects a second construction, for example through reflection, while an instance is held.
     */
    private AgainGroupingPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public void setSendJsonData(SendJsonData sendJsonData) {
        this.sendJsonData = sendJsonData;
    }

    private ImageView tools_img_close_regrouping;
    private TextView tv_regrouping_people_num;
    private TextView tv_regrouping;
    private ConstraintLayout cl_random_regrouping_num;

    /**
     * Inflates the pad or phone layout afresh on every call. measure(0, 0) passes UNSPECIFIED for
     * both sides, giving the layout's natural size. The window takes that size only when it is
     * first created; a reused window keeps its earlier size and just gets the new content.
     */
    private void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_again_grouping_pop, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_again_grouping_phone_pop, null);
        }
        ///测量View的宽高
        contentView.measure(0, 0);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            movePopupwindowTouchListener = null;
        }
        popupWindow.setContentView(contentView);
        //如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // One listener per PopupWindow, but it is attached again to every newly inflated content
        // view.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        tools_img_close_regrouping = (ImageView) contentView.findViewById(R.id.tools_img_close_regrouping);
        tv_regrouping_people_num = (TextView) contentView.findViewById(R.id.tv_regrouping_people_num);
        tv_manual_regrouping = (TextView) contentView.findViewById(R.id.tv_manual_regrouping);
        tv_automatic_regrouping = (TextView) contentView.findViewById(R.id.tv_automatic_regrouping);
        tv_regrouping = contentView.findViewById(R.id.tv_regrouping);
        cl_random_regrouping_num = contentView.findViewById(R.id.cl_random_regrouping_num);
        tv_random_regrouping_num = contentView.findViewById(R.id.tv_random_regrouping_num);
        tv_random_regrouping_nums = contentView.findViewById(R.id.tv_random_regrouping_nums);
        tv_cancel_regrouping = contentView.findViewById(R.id.tv_cancel_regrouping);

        initData();
    }


    private void initClick() {
        tools_img_close_regrouping.setOnClickListener(this);
        tv_manual_regrouping.setOnClickListener(this);
        tv_automatic_regrouping.setOnClickListener(this);
        tv_regrouping.setOnClickListener(this);
        cl_random_regrouping_num.setOnClickListener(this);
        tv_cancel_regrouping.setOnClickListener(this);

    }

    private void initData() {
        // Highlights the automatic button when mIsRandomGroup is true and the manual one
        // otherwise, using the same drawables and colours as the click handlers.
        tv_automatic_regrouping.setBackground(mActivity.getResources().getDrawable(mIsRandomGroup ? R.drawable.shape_slide_8690ae : R.drawable.tk_shape_0f8690ae_r8));
        tv_automatic_regrouping.setTextColor(mActivity.getResources().getColor(mIsRandomGroup ? R.color.color_3997f8 : R.color.color_4a4b4e));
        tv_manual_regrouping.setBackground(mActivity.getResources().getDrawable(mIsRandomGroup ? R.drawable.tk_shape_0f8690ae_r8 : R.drawable.shape_slide_8690ae));
        tv_manual_regrouping.setTextColor(mActivity.getResources().getColor(mIsRandomGroup ? R.color.color_4a4b4e : R.color.color_3997f8));

        cl_random_regrouping_num.setVisibility(mIsRandomGroup ? View.VISIBLE : View.GONE);
        tv_random_regrouping_nums.setVisibility(mIsRandomGroup ? View.VISIBLE : View.GONE);
        // Random mode starts the count at 2; manual mode starts it at the minimum from
        // GroupingNumsUtil, for example "3" if that minimum is 3.
        tv_random_regrouping_num.setText(""+(mIsRandomGroup ? 2 : GroupingNumsUtil.getMinGroupNums()));
        // Counted people are room members minus audit students, for example 30 members and 2
        // auditors show "28" followed by the people string.
        tv_regrouping_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size())+mActivity.getString(R.string.people));
        // Listeners are bound again here because initPopupWindow may have just inflated new views.
        initClick();

    }

    /**
     * @param moveX,movieY 弹框距离屏幕中心横纵坐标点的距离
     * @param isHaiping    是否是横屏
     */
    private void movePopupWindow(View rootView, double moveX, double movieY, boolean isHaiping) {
        // Stored so setPopVisibility can repeat the same move after the next open.
        this.mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, rootView, moveX, movieY, isHaiping);
    }
    /**
     * 显示分组数量弹框
     */
    private void showGroupNumsPopu(){
        // The anchor is built once; its layout params are cast to RelativeLayout.LayoutParams, so
        // the parent of outView has to be a RelativeLayout.
        if (anchorView == null) {
            anchorView = new View(mActivity);
            ((ViewGroup)outView.getParent()).addView(anchorView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
            layoutParams.width = cl_random_regrouping_num.getMeasuredWidth();
            layoutParams.height = cl_random_regrouping_num.getMeasuredHeight();
            anchorView.setLayoutParams(layoutParams);
        }
        // Repositioned on every call, since the popup and its count box may have been dragged
        // since the last time.
        int[] location=new int[2];
        cl_random_regrouping_num.getLocationOnScreen(location);
        anchorView.setX(location[0]);
        anchorView.setY(location[1]);
        if (groupNumsPopupWindow != null){
            groupNumsPopupWindow = null;
        }
        // Posted to the anchor's queue with a 100 ms delay so the new size and position are laid
        // out before showAsDropDown reads them; the list's height is capped at this popup's
        // measured height.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupNumsPopupWindow = new GroupingNumsPopupWindow(mActivity,tv_random_regrouping_num,contentView.getMeasuredHeight());
                groupNumsPopupWindow.showGroupNumsPopupWindow(anchorView);
            }
        },100);

    }

    /**
     * Shows the window centred horizontally over the view and a quarter of the spare height down.
     * For example, a 1920x1080 view at (0,0) with an 800x600 popup gives x = 560 and y = 120.
     */
    private void showPopupWindow(View view) {
        isShow = true;
        if (null == contentView) {
            initPopupWindow();
        }
        // An already visible window is neither moved nor shown again.
        if (popupWindow.isShowing()) {
            return;
        }
        movePopupwindowTouchListener.setView(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //得到view在手机屏幕的左边位置
        int left = location[0];
        //获取在手机屏幕的左顶部的y位置
        int top = location[1];
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        //计算x坐标位置
        int x = left + (width - popupWindow.getWidth()) / 2;
        // 计算y坐标位置
        int y = top + (height - popupWindow.getHeight()) / 4;

        /**
         *  在计算出的位置显示
         */
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // Drops the PopupWindow so the next open builds a new one, while contentView, the listener
        // and the stored offsets are kept.
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        boolean flag = false;
        if (popupWindow != null) {
            flag = popupWindow.isShowing();
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both hide the popup first and then notify the owner.
        if (v.getId() == R.id.tools_img_close_regrouping || v.getId() == R.id.tv_cancel_regrouping) {
            dismiss();
            sendJsonData.close();
        } else if (v.getId() == R.id.tv_manual_regrouping) {
            // Choosing a mode only changes the state and highlight; nothing is sent until the
            // confirm button is tapped.
            groupState = manual;
            tv_manual_regrouping.setBackground(mActivity.getDrawable(R.drawable.shape_slide_8690ae));
            tv_manual_regrouping.setTextColor(mActivity.getColor(R.color.color_3997f8));
            tv_automatic_regrouping.setBackground(mActivity.getDrawable(R.drawable.tk_shape_0f8690ae_r8));
            tv_automatic_regrouping.setTextColor(mActivity.getColor(R.color.color_4a4b4e));
            cl_random_regrouping_num.setVisibility(View.GONE);
            tv_random_regrouping_nums.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_automatic_regrouping) {
            groupState = random;
            tv_automatic_regrouping.setBackground(mActivity.getDrawable(R.drawable.shape_slide_8690ae));
            tv_automatic_regrouping.setTextColor(mActivity.getColor(R.color.color_3997f8));
            tv_manual_regrouping.setBackground(mActivity.getDrawable(R.drawable.tk_shape_0f8690ae_r8));
            tv_manual_regrouping.setTextColor(mActivity.getColor(R.color.color_4a4b4e));
            cl_random_regrouping_num.setVisibility(View.VISIBLE);
            tv_random_regrouping_nums.setVisibility(View.VISIBLE);

        }else if (v.getId() == R.id.tv_regrouping) {
            //判断分组条件
            if (!GroupingNumsUtil.isCanGroup()){
                //分组条件不够，不能分组。弹框提示
                TKToast.showToast(mActivity,R.string.can_not_grouping_tip);
                return;
            }

            // The big-class check runs only after the grouping condition passes, so at most one of
            // the two toasts shows.
            if (OneToManyActivity.isBigClass){
                TKToast.showToast(mActivity,R.string.big_class_tip);
                return;
            }

            // Four outcomes. Random mode with random chosen sends a new list built from the count
            // text. Random mode with manual chosen closes the random details and opens the manual
            // details. Manual mode with manual chosen asks the owner to regroup manually. Manual
            // mode with random chosen closes the manual details and opens the random details with
            // that list.
            if (mIsRandomGroup) {
                if (random.equals(groupState)) {//随机再次分组
                    sendJsonData.randomJsonContent(StartGroupingDataUtil.getGroupList(tv_random_regrouping_num.getText().toString()),tv_random_regrouping_num.getText().toString());
                }else{//打开手动弹框
                    RandomGroupingDetailsPopupWindow.getInstance().dismiss();
                    ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, false, 0, false, 0);
                }
            } else {
                if (manual.equals(groupState)) {//手动再次分组
                    sendJsonData.manualJsonContent();
                }else{//关闭弹框，打开随机弹框
                    ManualGroupingDetailsPopupWindow.getInstance().dismiss();
                    String nums=tv_random_regrouping_num.getText().toString();
                    RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, nums, StartGroupingDataUtil.getGroupList(nums),false,"");
                }

            }

            // Reached after every one of the four outcomes; the early returns above keep the popup
            // open.
            dismiss();
        } else if (v.getId() == R.id.cl_random_regrouping_num) {
            // Before setPopVisibility has run there is no activity to build the anchor view with.
            if (mActivity == null)return;
            showGroupNumsPopu();

        }
    }

    /**
     * Called by the touch listener while dragging; the values are applied again on the next open.
     */
    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Every call resets groupState to the mode, so a mode tapped but not confirmed is discarded on
     * reopen or refresh.
     */
    public void setPopVisibility(Activity activity, View rootView, boolean isShowing, boolean mIsRandomGroup) {
        this.mRootView = rootView;
        this.outView = rootView;
        this.mActivity = activity;
        this.mIsRandomGroup = mIsRandomGroup;
        groupState = mIsRandomGroup ? random : manual;
        if (!isShowing) {
            dismiss();
            // dismiss() 会将 popupWindow 置空
            if (popupWindow != null) {
                popupWindow.setTouchable(false);
            }
        } else {
            // Re-inflates on every open (or refreshes the shown views) so the highlight and counts
            // match the mode passed in.
            // showPopupWindow() then skips its own init because contentView is already set.
            if (popupWindow != null && popupWindow.isShowing()) {
                initData();
            } else {
                initPopupWindow();
            }
            showPopupWindow(mRootView.getRootView());
            // The centre offset is applied after showing, because moving needs the window already
            // on screen.
            if (moveX != 0 || movieY != 0) {
                // 打开后再移动
                movePopupWindow(mRootView.getRootView(), moveX, movieY, isHaiping);
            }
            // The drag offset is applied after the centre offset.
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            // Restores touch handling, which is switched off on the hide path when a window
            // remains.
            popupWindow.setTouchable(true);
        }
        // Pushes changed attributes to a visible window; after a hide the window is null and this
        // is skipped.
        if (popupWindow != null) {
            popupWindow.update();
        }
    }
}
