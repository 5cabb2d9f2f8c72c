/*
 * Singleton that owns one draggable PopupWindow listing minimized tools, and it keeps its state
 * across rebuilds of that window. addMinimizeTool stores the bean in both the map and the list,
 * builds and shows the popup if none exists, and then lays it out. One tool gives the single
 * layout; more give the open layout, or the retracted one if that mode is active. clickType is a
 * three-state mode that decides the close icon, the close-button action and the layout chosen
 * after changes. Drag offsets and positions are stored in fields so that initPop can restore them
 * when recoveryPop rebuilds the window after dismiss.
 */
package com.zalnotra.toolcase.minimize;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.groups.ManualGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.groups.RandomGroupingDetailsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.WeiQiWebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinimizeToolsPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener, MovePopupwindowTouchListener.onClickListener, MinimizeToolsAdapter.AdapterListener {

    /**
     * volatile together with the double-checked lock in getInstance lets other threads see a fully
     * built instance.
     */
    private static volatile MinimizeToolsPopupWindow instance;
    private Activity mActivity;
    /**
     * The map and the list hold the same beans, and add and remove update both. Removal looks up
     * the bean through the map, then takes that same object out of the ordered list.
     */
    private Map<ToolsMinimizeType, MinimizeToolsBean> minimizeToolsMap = new HashMap<>();
    private ArrayList<MinimizeToolsBean> minimizeToolsBeans = new ArrayList<>();
    /**
     * Filled by saveReconnectStatus and queried or trimmed later, by type.
     */
    private ArrayList<ToolsMinimizeType> saveReconnectStatus = new ArrayList<>();
    private PopupWindow popupWindow;
    private View mRootView;
    private double moveX;
    private double movieY;
    private boolean isHaiPing;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    int height;
    private RecyclerView recyclerView;
    private MinimizeToolsAdapter adapter;
    private View contentView;
    private TextView tvSingleTitle;
    private TextView tvSingleContent;
    private ImageView ivClose;
    /**
     * CLOSE is the single-tool layout with a close icon. OPEN is the expanded row with a retract
     * icon. RETRACT is a collapsed single icon with no button.
     */
    private static final int CLICK_TYPE_CLOSE = 1;
    private static final int CLICK_TYPE_OPEN = 2;
    private static final int CLICK_TYPE_RETRACT = 3;
    private int clickType = CLICK_TYPE_CLOSE;
    private TextView tv_min_group_discussion;
    private int offsetX;
    private int offsetY;

    public static MinimizeToolsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (MinimizeToolsPopupWindow.class) {
                if (instance == null) {
                    instance = new MinimizeToolsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Throws when instance is already set, so once getInstance has created one, no second object
     * can be built.
     */
    private MinimizeToolsPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * mActivity must already be set, which addMinimizeTool and the earlier state take care of.
     */
    private void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_minimize_tools_pop, null);
        height = contentView.getMeasuredHeight();
        tvSingleContent = contentView.findViewById(R.id.tk_tv_content);
        tvSingleTitle = contentView.findViewById(R.id.tk_tv_title);
        recyclerView = contentView.findViewById(R.id.tk_recyclerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // The row never scrolls, so every item must fit, and doOpen sizes the popup width
                // to the item count.
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        ivClose = contentView.findViewById(R.id.tk_iv_close);
        ivClose.setOnClickListener(this);
        tv_min_group_discussion = contentView.findViewById(R.id.tv_min_group_discussion);
        adapter = new MinimizeToolsAdapter(mActivity, minimizeToolsBeans);
        adapter.setNeedScaleView(false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Measuring here gives contentView a measured height, which doRetract reads later.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            // The initial size is 189 x 67 dp. Later layouts change only the width, passing -1 for
            // the height.
            popupWindow = new PopupWindow(KeyBoardUtil.dp2px(mActivity, 189), KeyBoardUtil.dp2px(mActivity, 67));
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        // Created once per popup. dismiss clears both fields, so the next build attaches a new
        // listener to the new window.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setOnClickListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
    }

    private void movePopupWindow(View mRootView, double x, double y, boolean isHaiping) {
        this.mRootView = mRootView;
        moveX = x;
        movieY = y;
        isHaiPing = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, mRootView, x, y, isHaiping);
    }

    /**
     * This sets mRootView and mActivity, so it must run before recoveryPop can rebuild anything.
     */
    public void addMinimizeTool(Activity context, ToolsMinimizeType type, String content, boolean isEnableClose) {
        mRootView = context.getWindow().getDecorView().getRootView();
        mActivity = context;
        if (popupWindow == null) {
            initPop();
        }
        MinimizeToolsBean bean = MinimizeToolsBean.createBeanWithType(type, content, isEnableClose);
        minimizeToolsMap.put(type, bean);
        minimizeToolsBeans.add(bean);
        // One tool gets the single layout. With more, CLOSE or OPEN expand the row and RETRACT
        // stays collapsed.
        if (minimizeToolsBeans.size() == 1) {
            doSingle();
        } else {
            if (clickType == CLICK_TYPE_CLOSE || clickType == CLICK_TYPE_OPEN) {
                doOpen();
            } else if (clickType == CLICK_TYPE_RETRACT) {
                doRetract();
            }
        }
        // Only the teacher builds the minimized-tools list.
        if (TKUserUtil.mySelf_isTeacher()) {
            sendMinify();
        }

    }

    public void removeMinimizeTool(ToolsMinimizeType type) {
        MinimizeToolsBean remove = minimizeToolsMap.remove(type);
        minimizeToolsBeans.remove(remove);
        // When the last tool is removed, the window is dismissed and nothing more is laid out.
        if (minimizeToolsBeans.isEmpty()) {
            dismiss();
            return;
        }
        // After dismiss the popup is null, so only the lists change. recoveryPop lays them out
        // later.
        if (popupWindow == null) {
            return;
        }
        if (minimizeToolsBeans.size() == 1) {
            doSingle();
        } else {
            if (clickType == CLICK_TYPE_CLOSE || clickType == CLICK_TYPE_OPEN) {
                doOpen();
            } else if (clickType == CLICK_TYPE_RETRACT) {
                doRetract();
            }
        }
    }

    /**
     * Only the window and its touch listener are released. Beans, clickType and the stored
     * positions stay so the window can be rebuilt.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        movePopupwindowTouchListener = null;
    }

    /**
     * Clears only the static reference, so the next getInstance returns a new object with empty
     * lists.
     */
    public void destroy() {
        instance = null;
    }

    public boolean isAddMiniType(ToolsMinimizeType type) {
        return minimizeToolsMap != null && minimizeToolsMap.containsKey(type);
    }

    /**
     * Rebuilding needs at least one bean, a root view from an earlier addMinimizeTool, and no
     * window currently built.
     */
    public void recoveryPop() {
        if (minimizeToolsBeans == null || minimizeToolsBeans.isEmpty()) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        if (popupWindow != null) {
            return;
        }
        initPop();
        if (minimizeToolsBeans.size() == 1) {
            doSingle();
        } else {
            if (clickType == CLICK_TYPE_CLOSE || clickType == CLICK_TYPE_OPEN) {
                doOpen();
            } else if (clickType == CLICK_TYPE_RETRACT) {
                doRetract();
            }
        }
    }

    /**
     * 构建最小化工具类型列表
     */
    private void sendMinify() {
        // Each bean's type becomes a label in the packUpTools array. Types without a label, such
        // as the group types, are skipped by the isEmpty check.
        JSONObject data = new JSONObject();
        JSONArray minifyArray = new JSONArray();
        for (int i = 0; i < minimizeToolsBeans.size(); i++) {
            MinimizeToolsBean bean = minimizeToolsBeans.get(i);
            String toolType = "";
            switch (bean.type) {
                case answer:
                    toolType = "Question";
                    break;
                case small_white_board:
                    toolType = "BlackBoard_new";
                    break;
                case synchronous_edit:
                    toolType = "CoopEditor";
                    break;
                case wei_qi:
                    toolType = "WeiQi";
                    break;
            }
            if (!TextUtils.isEmpty(toolType)) {
                minifyArray.put(toolType);
            }
        }

        try {
            data.put("packUpTools", minifyArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon does three things by mode. In CLOSE it closes the tool, in OPEN it
        // collapses the row, and in RETRACT it expands it again.
        if (v.getId() == R.id.tk_iv_close) {
            if (clickType == CLICK_TYPE_CLOSE) {
                doClose();
            } else if (clickType == CLICK_TYPE_OPEN) {
                doRetract();
            } else if (clickType == CLICK_TYPE_RETRACT) {
                doOpen();
            }
        }
    }

    private void doOpen() {
        ivClose.setImageResource(R.drawable.tk_img_retract);
        ivClose.setVisibility(View.VISIBLE);
        clickType = CLICK_TYPE_OPEN;
        adapter.updateData(minimizeToolsBeans);
        tvSingleTitle.setVisibility(View.GONE);
        tvSingleContent.setVisibility(View.GONE);
        // The width is 6 + 64 per tool + 50 dp, so 3 tools give 248 dp. A height of -1 keeps the
        // current height.
        popupWindow.update(KeyBoardUtil.dp2px(mActivity, 6 + 64 * minimizeToolsBeans.size() + 40 + 10), -1);
    }

    /**
     * Only the first bean is handled. The CLOSE mode that leads here is set by doSingle, when the
     * list holds a single tool.
     */
    private void doClose() {
        if (minimizeToolsBeans.size() <= 0) {
            dismiss();
            return;
        }
        MinimizeToolsBean bean = minimizeToolsBeans.get(0);
        if (bean == null) {
            return;
        }
        switch (bean.type) {
            case answer:
                AnswerPopupWindow.getInstance().closeAnswerPopup();
                break;
            case small_white_board:
                ToolCaseMgr.getInstance().mSmallWhiteBoardPopupWindow.closePopWindow();
                break;
            case wei_qi:
                WeiQiWebViewUtil.openWeiQi(false);
                break;
            case group_manual:
                ManualGroupingDetailsPopupWindow.getInstance().showExceptionRemind(R.string.group, mActivity.getString(R.string.quit_group_tip), mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
                break;
            case group_random:
                RandomGroupingDetailsPopupWindow.getInstance().showExceptionRemind(R.string.group, mActivity.getString(R.string.quit_group_tip), mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
                break;
        }
        // The bean is dropped from both collections after its tool has been told to close, and the
        // popup is then dismissed.
        MinimizeToolsBean remove = minimizeToolsMap.remove(bean.type);
        minimizeToolsBeans.remove(remove);
        dismiss();
    }

    private void doSingle() {
        MinimizeToolsBean bean = minimizeToolsBeans.get(0);
        if (bean == null) {
            return;
        }
        int extraWidth = 0;

        // The close button shows only for a teacher, when the tool is not synchronous_edit and the
        // bean allows closing. It adds 76 dp of width instead of 15.
        if (TKUserUtil.mySelf_isTeacher() && bean.type != ToolsMinimizeType.synchronous_edit && bean.isEnableClose) {
            ivClose.setImageResource(R.drawable.tk_min_close);
            ivClose.setVisibility(View.VISIBLE);
            extraWidth = KeyBoardUtil.dp2px(mActivity, 76);
        } else {
            ivClose.setVisibility(View.GONE);
            extraWidth = KeyBoardUtil.dp2px(mActivity, 15);
        }
        tvSingleTitle.setVisibility(View.VISIBLE);
        clickType = CLICK_TYPE_CLOSE;
        tvSingleTitle.setText(minimizeToolsBeans.get(0).toolsTitle);
        tvSingleContent.setVisibility(View.GONE);
        ArrayList<MinimizeToolsBean> list = new ArrayList<>();
        list.add(minimizeToolsBeans.get(0));
        adapter.updateData(list);
        String s = "";
        int length = 0;

        s = mActivity.getString(minimizeToolsBeans.get(0).toolsTitle);
        if (!TextUtils.isEmpty(s)) {
            // The title gets 20 dp per character, capped at 120. A 4-character title gives 80, so
            // the total is 71 + 80 = 151 dp plus extraWidth. An 8-character title gives 160, which
            // is capped to 120.
            length = s.length() * 20;
            if (length > 120) {
                length = 120;
            }
        }

        int total = 71 + length;
        int px = KeyBoardUtil.dp2px(mActivity, total);
        popupWindow.update(px + extraWidth, -1);
    }

    /**
     * Collapses to the first tool's icon alone, with no title and no button. Tapping that icon
     * reopens the row through onAdapterClick.
     */
    private void doRetract() {
        tvSingleTitle.setVisibility(View.GONE);
        tvSingleContent.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        clickType = CLICK_TYPE_RETRACT;
        ArrayList<MinimizeToolsBean> list = new ArrayList<>();
        list.add(minimizeToolsBeans.get(0));
        adapter.updateData(list);
        popupWindow.update(contentView.getMeasuredHeight(), -1);
    }

    /**
     * The steps must run in this order: build, show centred at the bottom of the root view, then
     * move to any stored position. A value of zero for moveX/movieY or for the offsets means none
     * was stored. In playback the window ignores touches.
     */
    private void initPop() {
        initPopupWindow();
        showPopupWindow(mRootView);
        if (moveX != 0 || movieY != 0) {
            movePopupWindow(mRootView, moveX, movieY, isHaiPing);
        }
        if (offsetX != 0 || offsetY != 0) {//恢复拖动后的位置
            PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
        }
        popupWindow.setTouchable(!TKUserUtil.mySelf_isPlayback());
        popupWindow.update();
    }

    @Override
    public void onMove(int offsetX, int offsetY) {
        // Only records the offsets, so initPop can put a rebuilt window back where it was dragged.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onAdapterMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Moves the window to the new x and y. A width and height of -1 keep the current size, and
        // true forces the update.
        popupWindow.update(offsetX, offsetY, -1, -1, true);
    }

    @Override
    public void onAdapterClick(MinimizeToolsBean item) {
        // In playback, taps do nothing.
        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
        // In retracted mode a tap expands the row and leaves the tool minimized.
        if (clickType == CLICK_TYPE_RETRACT) {
            doOpen();
            return;
        }
        // The bean is removed first, then its tool is told to leave the minimized state.
        removeMinimizeTool(item.type);
        switch (item.type) {
            case answer:
                AnswerPopupWindow.getInstance().doMinimizeEvent(false);
                break;
            case small_white_board:
                ToolCaseMgr.getInstance().mSmallWhiteBoardPopupWindow.doMinimizeEvent(false);
                break;
            case wei_qi:
                ToolCaseMgr.getInstance().doMinimizeWeiQi(false);
                break;
            case synchronous_edit:
                ToolCaseMgr.getInstance().syncEditView.doMinimizeEvent(false);
                break;
            case group_manual:
                ManualGroupingDetailsPopupWindow.getInstance().doMinimizeEvent(false);
                break;
            case group_random:
                RandomGroupingDetailsPopupWindow.getInstance().doMinimizeEvent(false);
                break;
        }
    }

    //弹窗显示
    private void showPopupWindow(View view) {
        if (popupWindow.isShowing()) {
            return;
        }
        movePopupwindowTouchListener.setView(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int width = view.getMeasuredWidth();
        int viewMeasuredHeight = view.getMeasuredHeight();
        // The popup is centred horizontally and its bottom edge sits on the root's bottom. A 1080
        // px root with a 378 px popup gives x1 = 702, so it is shown at x + 351.
        int x1 = width - popupWindow.getWidth();
        int y = viewMeasuredHeight - popupWindow.getHeight();
        // A finishing activity is not used to show the window.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x + x1 / 2, y);
        }
    }

    public boolean isMinimize(ToolsMinimizeType workAns) {
        if (minimizeToolsBeans == null || minimizeToolsBeans.size() == 0) {
            return false;
        }
        boolean retValue = false;
        // Scans the ordered list rather than the map, and stops at the first bean of the given
        // type.
        for (MinimizeToolsBean bean : minimizeToolsBeans) {
            if (bean.type == workAns) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    public void saveReconnectStatus() {
        // Appends without clearing first, and removeReconnectStatus takes out one occurrence per
        // call.
        for (MinimizeToolsBean bean : minimizeToolsBeans) {
            saveReconnectStatus.add(bean.type);
        }
    }

    public void removeReconnectStatus(ToolsMinimizeType workAns) {
        if (saveReconnectStatus != null) {
            saveReconnectStatus.remove(workAns);
        }
    }

    public boolean hasSaveConnectLostMiniType(ToolsMinimizeType workAns) {
        return saveReconnectStatus != null && saveReconnectStatus.contains(workAns);
    }

}
