/*
 * Builds and shows a floating singleton panel for setting up student grouping. It shows the class
 * size without audit students, lets the user toggle manual or random mode and pick a group count,
 * and on start opens the matching details popup. `setPopVisibility` must run first, because it
 * supplies the activity and the anchor views that the panel, its click handlers and the
 * group-count picker all rely on. `dismiss` drops the window and also clears the singleton, so the
 * next `getInstance` call starts from default mode and zero offsets.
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
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.utils.CanNotParticipateGroupPopupWindow;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.StartGroupingDataUtil;

import java.util.Timer;

public class GroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener {

    /**
     * Lazily created by double-checked locking, and reset to null by `dismiss`. Each close
     * therefore discards this object together with its saved offsets and mode.
     */
    private static volatile GroupingPopupWindow instance = null;
    private PopupWindow popupWindow;
    private View mRootView, outView, anchorView;
    private View contentView;
    private ImageView tools_img_close;
    private TextView tv_grouping_people_num, tv_manual_grouping, tv_automatic_grouping, tv_start_grouping;
    private ConstraintLayout cl_random_grouping_num;
    private ShowingPopupWindowInterface showingPopupWindowInterface;
    private Activity mActivity;
    private View mToolBar;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private boolean isShow = false;
    private int offsetX;
    private int offsetY;
    private TextView tv_random_grouping_num;
    private TextView tv_random_grouping_nums;
    private GroupingNumsPopupWindow groupNumsPopupWindow;
    private boolean isRandomGrouping = true;
    private double moveX;
    private double movieY;
    private boolean isHaiping;

    /**
     * Refuses a second object while one is registered, so reflection cannot bypass `getInstance`.
     */
    private GroupingPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static GroupingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (GroupingPopupWindow.class) {
                if (instance == null) {
                    instance = new GroupingPopupWindow();
                }

            }
        }
        return instance;
    }

    /**
     * `measure(0, 0)` measures with UNSPECIFIED specs, so a newly created window takes the
     * layout's natural size. An existing window is reused and keeps its earlier size. The touch
     * listener is created once per instance, and its `onMove` callbacks feed `offsetX` and
     * `offsetY`.
     */
    private void initPopupWindow() {
        contentView = Tools.isPad(mActivity) ?
                LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_grouping, null) :
                LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_grouping_phone, null);
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        contentView.setTag(6);
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setType(6);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        tools_img_close = contentView.findViewById(R.id.tools_img_close);
        tv_grouping_people_num = contentView.findViewById(R.id.tv_grouping_people_num);
        tv_manual_grouping = contentView.findViewById(R.id.tv_manual_grouping);
        tv_automatic_grouping = contentView.findViewById(R.id.tv_automatic_grouping);
        tv_start_grouping = contentView.findViewById(R.id.tv_start_grouping);
        cl_random_grouping_num = contentView.findViewById(R.id.cl_random_grouping_num);
        tv_random_grouping_num = contentView.findViewById(R.id.tv_random_grouping_num);
        tv_random_grouping_nums = contentView.findViewById(R.id.tv_random_grouping_nums);
        initData();
    }

    /**
     * Big classes cancel the shared member-count timer before asking for the big-room count. Other
     * classes request the member list directly.
     */
    private void initData() {
        if (OneToManyActivity.isBigClass) {
            if (RoomOperation.numberTimer != null) {
                RoomOperation.numberTimer.cancel();
                RoomOperation.numberTimer = null;
            }
            RoomOperation.getInstance().getBigRoomUnmberAndUsers(mActivity);
        } else {
            RoomSession.getInstance().getMemberList();
        }

        // Shown count is members minus audit students. For example, 30 members with 2 auditors
        // gives "28" followed by the localized "people" suffix.
        tv_grouping_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getString(R.string.people));
        // Starts at the minimum group count. The picker opened from `cl_random_grouping_num` is
        // handed this TextView, and start grouping reads its text back.
        tv_random_grouping_num.setText(GroupingNumsUtil.getMinGroupNums() + "");
        initClick();
    }

    private void initClick() {
        tools_img_close.setOnClickListener(this);
        tv_manual_grouping.setOnClickListener(this);
        tv_automatic_grouping.setOnClickListener(this);
        tv_start_grouping.setOnClickListener(this);
        cl_random_grouping_num.setOnClickListener(this);
    }

    /**
     * Stores the drag offset so the next `setPopVisibility` can restore the panel where the user
     * left it.
     */
    @Override
    public void onMove(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Centers the popup over `view`. For a 1920x1080 view at (0,0) and an 800x600 popup, wid=1120
     * and hei=480, so the popup shows at (560, 240). Returns early when already showing, so
     * repeated calls do not stack windows.
     */
    private void showPopupWindow(View view) {
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }
        movePopupwindowTouchListener.setView(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int xPos = location[0];
        int yPos = location[1];
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int wid = width - popupWindow.getWidth();
        int hei = height - popupWindow.getHeight();

        // Showing is skipped while the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wid / 2 + xPos, hei / 2 + yPos);
        }
    }

    /**
     * Also removes the helper anchor view added by `showGroupNumsPopu` from its parent, then
     * clears the singleton.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if (anchorView != null && anchorView.getParent() != null) {
            ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        }
        resetInstance();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * The close, start and group-count branches share the trailing `dismiss`. The close branch
     * reaches it directly, and start reaches it after launching details. Mode toggles and the
     * group-count picker return early so the panel stays open.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tools_img_close) {
            // closing only needs the dismiss below
        } else if (v.getId() == R.id.tv_manual_grouping) {//手动
            // Manual mode hides the group-count controls, because they apply only to random
            // grouping.
            isRandomGrouping = false;
            tv_manual_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
            tv_manual_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997f8));
            tv_automatic_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.tk_shape_0f8690ae_r8));
            tv_automatic_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));
            cl_random_grouping_num.setVisibility(View.GONE);
            tv_random_grouping_nums.setVisibility(View.GONE);
            return;
        } else if (v.getId() == R.id.tv_automatic_grouping) {//自动
            isRandomGrouping = true;
            tv_automatic_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
            tv_automatic_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997f8));
            tv_manual_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.tk_shape_0f8690ae_r8));
            tv_manual_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));
            cl_random_grouping_num.setVisibility(View.VISIBLE);
            tv_random_grouping_nums.setVisibility(View.VISIBLE);
            return;
        } else if (v.getId() == R.id.tv_start_grouping) {//开始分组
            // Checks run in order (class started, grouping allowed, not a big class). The first
            // failure shows its toast and keeps the panel open.
            if (!RoomSession.isClassBegin) {
                TKToast.showToast(mActivity, R.string.grouping_function_can_only_be_used_while_class);
                return;
            }
            if (!GroupingNumsUtil.isCanGroup()) {
                TKToast.showToast(mActivity, R.string.can_not_grouping_tip);
                return;
            }
            if (OneToManyActivity.isBigClass) {
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }
            // Group count is taken from the displayed text, not from a stored number.
            String numbers = tv_random_grouping_num.getText().toString();
            if (isRandomGrouping) {
                // The random details popup receives the count string and the group list built from
                // it. The manual popup starts with zero type and position.
                RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar, true, numbers, StartGroupingDataUtil.getGroupList(numbers), false, "");
            } else {
                ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar, true, false, 0, false, 0);
            }
            // Students listed by `getLowVersionList` get an extra popup. It opens only when that
            // list is non-null and non-empty.
            if (GroupingNumsUtil.getLowVersionList() != null && GroupingNumsUtil.getLowVersionList().size() > 0) {
                CanNotParticipateGroupPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar, true, null);
            }


        } else if (v.getId() == R.id.cl_random_grouping_num) {//分组数量
            // Without an activity there is nothing to create the picker or the anchor view with.
            if (mActivity == null) {
                return;
            }
            showGroupNumsPopu();
            return;
        } else {
            return;
        }
        dismiss();
    }

    /**
     * Builds an invisible anchor once, adds it to `outView`'s parent and sizes it like the
     * group-count row. The cast to `RelativeLayout.LayoutParams` requires that parent to be a
     * `RelativeLayout`. The anchor is moved to the row's screen position on each call.
     */
    private void showGroupNumsPopu() {
        if (anchorView == null) {
            anchorView = new View(mActivity);
            ViewGroup parent = (ViewGroup) outView.getParent();
            parent.addView(anchorView);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
            layoutParams1.width = cl_random_grouping_num.getMeasuredWidth();
            layoutParams1.height = cl_random_grouping_num.getMeasuredHeight();
            anchorView.setLayoutParams(layoutParams1);
        }
        int[] location = new int[2];
        cl_random_grouping_num.getLocationOnScreen(location);
        anchorView.setX(location[0]);
        anchorView.setY(location[1]);
        // Drops the earlier picker reference so the new one replaces it.
        if (groupNumsPopupWindow != null) {
            groupNumsPopupWindow = null;
        }
        // The 100 ms post on the anchor gives the layout pass time to apply the anchor's new size
        // and position before the picker attaches to it.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupNumsPopupWindow = new GroupingNumsPopupWindow(mActivity, tv_random_grouping_num, contentView.getMeasuredHeight());
                groupNumsPopupWindow.showGroupNumsPopupWindow(anchorView);
            }
        }, 100);
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * Recomputes the people count from the current member list. It does nothing until the panel
     * has been built and an activity set.
     */
    public void setData() {
        if (tv_grouping_people_num != null && mActivity != null) {
            tv_grouping_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getString(R.string.people));
        }
    }

    public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
        this.showingPopupWindowInterface = showingPopupWindowInterface;
    }

    /**
     * The same anchor serves as the toolbar passed to the details popups and as `outView`, whose
     * parent hosts the picker anchor. The panel itself is centered over the root view. A false
     * status dismisses. Otherwise the window is rebuilt when absent or hidden, and then any saved
     * position is reapplied.
     */
    public void setPopVisibility(Activity activity, View anchorView, boolean status) {
        this.mToolBar = anchorView;
        this.outView = anchorView;
        this.mRootView = anchorView.getRootView();
        this.mActivity = activity;
        if (!status) {
            // dismiss() clears popupWindow, nothing is left to update
            dismiss();
            return;
        } else {
            if (popupWindow == null || !popupWindow.isShowing()) {
                initPopupWindow();
            }
            showPopupWindow(mRootView);
            if (moveX != 0 || movieY != 0) {
                movePopupWindow(mRootView, moveX, movieY, isHaiping);
            }
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            popupWindow.setTouchable(true);
        }

        // Pushes the touchable change and the moved position to the shown window.
        popupWindow.update();
    }

    /**
     * Records the position arguments so that a later show can move the window back to them.
     */
    private void movePopupWindow(View hsv, double x, double y, boolean isHaiPing) {
        mRootView = hsv;
        moveX = x;
        movieY = y;
        isHaiping = isHaiPing;
        PopupWindowTools.movePopupWindow(popupWindow, mRootView, x, y, isHaiPing);
    }

}
