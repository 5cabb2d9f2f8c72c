/*
 * Shows a draggable popup with network statistics: the local user's upstream bit rate, packet loss
 * and delay, the downstream figures combined over every other listed peer, and a list of per-peer
 * rows through NetworkStatusAdapter. setViewAndActivity must run before showPopupWindow, which
 * inflates and places the window, builds one zeroed UpAndDownNetWorkBean row per shown peer, and
 * asks TKRoomManager for the stream status of all users. setUpData takes the upstream JSON, merges
 * it and RoomSession.downListData into the rows by peer id, and fills the labels. The first
 * setUpData after showing or reset also rebuilds the list and starts a two-second timer. From then
 * on, each tick asks only for the local user's status and sets changeMySelfData, so later
 * setUpData calls refresh only the labels.
 */
package com.zalnotra.setting;

import android.graphics.drawable.ColorDrawable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.NetworkStatusAdapter;
import com.zalnotra.entity.DownNetWorkBean;
import com.zalnotra.entity.UpAndDownNetWorkBean;
import com.zalnotra.entity.UpNetWorkBean;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.NetworkListView;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens for clicks on the close and reset views, and receives drag offsets from
 * MovePopupwindowTouchListener through onMove.
 */
public class NetworkStatusPopupWindow implements View.OnClickListener, View.OnTouchListener, MovePopupwindowTouchListener.onMoveListener {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     * resetInstance sets it back to null, so the next getInstance creates a new object with no
     * views or activity.
     */
    private static volatile NetworkStatusPopupWindow instance;
    private PopupWindow popupWindow;
    private boolean isShow = false;

    private View contentView;
    private Activity mActivity;
    private View mRootView;
    private boolean isHaiping;
    private double moveX;
    private double movieY;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;

    private int offsetX;
    private int offsetY;

    private ImageView network_close;
    private TextView tv_up_network;
    private TextView tv_down_network;
    private TextView tv_my_network_status_roomid;
    private TextView tv_up_packet_loss_rate;
    private TextView tv_down_packet_loss_rate;
    private TextView tv_down_network_delay;
    private TextView tv_up_network_delay;
    private LinearLayout ll_other_network_status;
    private NetworkListView rv_other_network_status;

    private TextView tv_no_students_on_stage;
    private NetworkStatusAdapter networkStatusAdapter;
    private ScrollView sv_network_status;
    private TextView tv_reset;
    /**
     * Reassigned from RoomSession.downListData on every setUpData call.
     */
    private List<DownNetWorkBean> downListData;
    private JSONObject upJsonObject;
    /**
     * When false, the next setUpData rebuilds the list and restarts the timer. Each timer tick
     * sets it to true, and showPopupWindow and reset set it back to false.
     */
    private boolean changeMySelfData = false;
    private boolean inCountDownTimer = false;

    /**
     * Creating a second object while the static reference is set fails, so getInstance is the only
     * way to get one. After resetInstance, a new one can be built.
     */
    private NetworkStatusPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * The null check runs again inside the lock because two threads may both pass the first check
     * before either assigns.
     */
    public static NetworkStatusPopupWindow getInstance() {
        if (instance == null) {
            synchronized (NetworkStatusPopupWindow.class) {
                if (instance == null) {
                    instance = new NetworkStatusPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Both values are required: showPopupWindow returns without doing anything while either is
     * null. The view's measured size and screen position set the popup's size and location.
     */
    public void setViewAndActivity(View view, Activity activity) {
        mRootView = view;
        mActivity = activity;
    }

    // Polls the stream status of the local user every two seconds
    CountDownTimer countDownTimer = new CountDownTimer(1214752192L, 2000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Asks for the status of just the local peer, unlike the null request in
            // showPopupWindow and reset that covers everyone.
            String[] talkers = new String[1];
            talkers[0] = (TKUserUtil.mySelf().getPeerId());
            TKRoomManager.getInstance().getStreamStatus(talkers);
            // Setting the flag makes the setUpData call triggered by this tick skip initData and
            // the timer restart, so the tick does not reset its own timer.
            changeMySelfData = true;
        }

        @Override
        public void onFinish() {
            // Stops the timer once its full duration has run out.
            countDownTimer.cancel();
        }
    };


    public void showPopupWindow() {
        if (mRootView == null || mActivity == null) {
            return;
        }

        isShow = true;

        // An old window is dismissed and dropped because initPopupWindow only creates a
        // PopupWindow when the field is null, and a fresh content view must go into a fresh
        // window.
        contentView = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        initPopupWindow();

        getPlatformMemberList();

        // Integer division runs before the multiplication. For a root 1005 high, 1005 / 10 = 100,
        // and 100 * 9 = 900. For a root 1400 wide, 1400 / 7 = 200, and 200 * 5 = 1000.
        popupWindow.setHeight(mRootView.getMeasuredHeight() / 10 * 9);
        popupWindow.setWidth(mRootView.getMeasuredWidth() / 7 * 5);
        // The drag listener is created only once per object, so it is pointed at each new window
        // and root view.
        movePopupwindowTouchListener.setPopupWindow(popupWindow, mActivity);
        movePopupwindowTouchListener.setView(mRootView);

        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        int rootViewWidth = mRootView.getMeasuredWidth();
        int rootViewHeight = mRootView.getMeasuredHeight();

        // Space left around the popup inside the root view
        int remainWidth = rootViewWidth - popupWindow.getWidth();
        // With a root at (0,0) sized 1400x1000 and a popup of 1000x900, the remaining space is 400
        // and 100. The window goes to x = 200, which centers it, and y = 25, a quarter of the
        // vertical gap.
        int remainHeight = rootViewHeight - popupWindow.getHeight();

        // Skips showing on a closing activity, whose window can no longer take a new popup.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, x + remainWidth / 2, y + remainHeight / 4);
        }
        // Rows start with zero statistics and are filled only when setUpData runs.
        initUpAndDownNetWorkBeans();

        // Passing null requests the status of all users. Clearing the flag makes the next
        // setUpData build the list and start the timer.
        TKRoomManager.getInstance().getStreamStatus(null);
        changeMySelfData = false;
    }

    /**
     * Rows shared by initUpAndDownNetWorkBeans, which clears and refills them, and setUpData,
     * which updates them in place and hands them to initData.
     */
    List<UpAndDownNetWorkBean> upAndDownNetWorkBeans = new ArrayList<>();

    /**
     * Each row starts with "0" strings and 0L numbers, so setUpData can parse every field even for
     * peers that have no report yet.
     */
    private void initUpAndDownNetWorkBeans() {
        if (upAndDownNetWorkBeans != null && upAndDownNetWorkBeans.size() != 0) {
            upAndDownNetWorkBeans.clear();
        }

        // For a student who may only see teachers and selected videos, only role 0 users, the
        // student's own role 2 entry, and other non-teacher users whose video items are in the
        // moved state get rows.
        if (RoomControler.isOnlyShowTeachersAndVideos() && TKUserUtil.mySelf_isStudent()) {
            // Students only see the teacher and selected users
            for (int i = 0; i < getPlatformMemberList().size(); i++) {
                if (getPlatformMemberList().get(i).getRole() == 0) {
                    upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0l, 0l, 0l, 0l));
                } else if (getPlatformMemberList().get(i).getRole() == 2) {
                    // Role 2 users are listed only when their peer id is the local user's own.
                    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(getPlatformMemberList().get(i).getPeerId())) {
                        upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0l, 0l, 0l, 0l));
                    }
                }
            }

            if (ToolCaseMgr.getInstance().getMovedVideoItems() != null && ToolCaseMgr.getInstance().getMovedVideoItems().size() != 0) {
                ArrayList<VideoItemToMany> moveUser = ToolCaseMgr.getInstance().getMovedVideoItems();
                for (int i = 0; i < moveUser.size(); i++) {
                    // Moved items are taken only where the peer id is not the local user's own, so they don't
                    // overlap with the role 2 rows above.
                    if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(moveUser.get(i).getPeerid())) {
                        // Non-teacher videos that were moved out
                        if (moveUser.get(i).role != 0 && moveUser.get(i).videoState == VideoState.Move) {
                            upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(moveUser.get(i).getPeerid(), UpAndDownNetWorkBean.getNickNameToPeerId(moveUser.get(i).getPeerid()), "0", "0", "0", "0", 0l, 0l, 0l, 0l));
                        }
                    }
                }
            }
        } else {
            // Otherwise every user with a publish state other than 0 or 5 gets a row.
            for (int i = 0; i < getPlatformMemberList().size(); i++) {
                upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0l, 0l, 0l, 0l));
            }
        }

        // The local user is added when not publishing, so it is always listed
        if (TKUserUtil.mySelf().getPublishState() == 0 || TKUserUtil.mySelf().getPublishState() == 5) {
            upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(TKUserUtil.mySelf().getPeerId(), TKUserUtil.mySelf().getNickName(), "0", "0", "0", "0", 0l, 0l, 0l, 0l));
        }
    }


    /**
     * Reads mActivity and so depends on setViewAndActivity. It also replaces every view field, so
     * those fields always point into the newest content view.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.network_status_dialog_fragment, null, false);

        // Reuses an existing window. showPopupWindow clears the field first, so a new one is made
        // on each show.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setContentView(contentView);
        // A ColorDrawable with color 0 gives the window a fully transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        contentView.setTag("TOOLS_DATIQI");

        // The drag listener is built once per object and registers this object for move callbacks.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setType(1);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);

        network_close = contentView.findViewById(R.id.network_close);
        tv_up_network = contentView.findViewById(R.id.tv_up_network);
        tv_down_network = contentView.findViewById(R.id.tv_down_network);
        tv_my_network_status_roomid = contentView.findViewById(R.id.tv_my_network_status_roomid);
        tv_up_packet_loss_rate = contentView.findViewById(R.id.tv_up_packet_loss_rate);
        tv_down_packet_loss_rate = contentView.findViewById(R.id.tv_down_packet_loss_rate);
        tv_down_network_delay = contentView.findViewById(R.id.tv_down_network_delay);
        tv_up_network_delay = contentView.findViewById(R.id.tv_up_network_delay);
        ll_other_network_status = contentView.findViewById(R.id.ll_other_network_status);
        rv_other_network_status = contentView.findViewById(R.id.rv_other_network_status);
        tv_no_students_on_stage = contentView.findViewById(R.id.tv_no_students_on_stage);
        sv_network_status = contentView.findViewById(R.id.sv_network_status);
        tv_reset = contentView.findViewById(R.id.tv_reset);
        // Shows the room id label resource followed by the serial from RoomInfo.
        tv_my_network_status_roomid.setText(mActivity.getResources().getString(R.string.room_id) + RoomInfo.getInstance().getSerial());
        network_close.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

    }

    /**
     * The static reference is cleared before dismissal, so the next getInstance returns a new
     * object. The timer is cancelled even when the window is not showing.
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            resetInstance();
            popupWindow.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Users currently publishing audio (publish state 1 or 3).
     */
    public static List<RoomUser> getHaveAudioMemberList() {
        // Copies the users map values into a list, then keeps users whose publish state is 1 or 3.
        // Returns an empty list when no user matches.
        ArrayList<RoomUser> list = new ArrayList<RoomUser>();
        ArrayList<RoomUser> audioMemberList = new ArrayList<RoomUser>();

        for (RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
            list.add(roomUser);
        }

        for (int i = 0; i < list.size(); i++) {
            RoomUser user = list.get(i);
            if (user.getPublishState() == 1 || user.getPublishState() == 3) {
                audioMemberList.add(user);
            }
        }

        return audioMemberList;
    }

    /**
     * Builds a new list on every call from the current room users, keeping those whose publish
     * state is neither 0 nor 5.
     */
    private List<RoomUser> getPlatformMemberList() {
        ArrayList<RoomUser> list = new ArrayList<RoomUser>();
        ArrayList<RoomUser> platform = new ArrayList<RoomUser>();

        for (RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
            list.add(roomUser);
        }

        for (int i = 0; i < list.size(); i++) {
            RoomUser user = list.get(i);
            if (user.getPublishState() != 0 && user.getPublishState() != 5) {
                platform.add(user);
            }
        }

        return platform;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Reports false when no window has been created yet.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    @Override
    public void onMove(int x, int y) {
        // Stores the latest drag position passed by MovePopupwindowTouchListener.
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_close) {
            dismissPop();
        } else if (v.getId() == R.id.tv_reset) {
            // Restart the statistics from scratch
            countDownTimer.cancel();
            // Rebuilds the rows from the current users. Cancelling first stops a tick from setting
            // the flag again before the null request's result resets the list and restarts the
            // timer.
            initUpAndDownNetWorkBeans();
            changeMySelfData = false;
            TKRoomManager.getInstance().getStreamStatus(null);

        }
    }

    /**
     * Records the new root view, position and mode, then lets PopupWindowTools place the current
     * window.
     */
    public void movePopupWindow(View view, double x, double y, boolean isHaiping) {
        this.mRootView = view;
        this.moveX = x;
        this.movieY = y;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, view, x, y, isHaiping);
    }

    /**
     * Converts a bit rate given as text into a kbps label.
     */
    public static String bit2kbps(String temp) {
        // The text must be a decimal long, or parsing throws NumberFormatException. "2048" gives
        // 2048 / 1024 = 2, shown as "2.0kbps". "1536" gives 1.5, which rounds half up to
        // "2.0kbps".
        return packetsLost(Long.parseLong(temp)) + "kbps";
    }

    /**
     * Divides by 1024 and rounds half up to a whole number, returning it as a double. Non-positive
     * input returns 0.0. For example, 1500 / 1024 is about 1.46, which gives 1.0.
     */
    public static double packetsLost(long bits) {
        if (bits <= 0) {
            return 0.0;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(bits));
        BigDecimal b2 = new BigDecimal(Double.toString(1024));
        return b1.divide(b2, 0, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Packet loss rate as a percentage label.
     *
     * @param totalPackets total packets
     * @param packetsLost  lost packets
     * @return loss rate such as "5%"
     */
    public static String packetsLost(long totalPackets, long packetsLost) {
        // A zero or negative count on either side yields "0%" and avoids dividing by zero.
        if (totalPackets <= 0 || packetsLost <= 0) {
            return "0%";
        }
        BigDecimal b1 = new BigDecimal(Double.toString(totalPackets));
        BigDecimal b2 = new BigDecimal(Double.toString(packetsLost));
        // The ratio is rounded to two decimals before scaling, so the result is a whole percent.
        // With 300 total and 16 lost, 16 / 300 = 0.0533, which rounds to 0.05, then becomes 5,
        // shown as "5%".
        int rtpPacketsLostRate = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();

        return rtpPacketsLostRate + "%";
    }

    /**
     * Returns v2 divided by v1, rounded half up to two decimals, or 0 if either is non-positive.
     * For v1 = 3 and v2 = 1, the result is 0.33.
     */
    public static double chuFa(long v1, long v2) {
        if (v1 <= 0 || v2 <= 0) {
            return 0;
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @SuppressLint("SetTextI18n")
    public void setUpData(JSONObject upJsonObject) {
        this.upJsonObject = upJsonObject;
        // Merge the upstream stats reported for each peer
        if (upJsonObject != null && upJsonObject.toString().contains("videoWidth")) {
            List<UpNetWorkBean> upNetWorkBeans = UpNetWorkBean.handleUpData(this.upJsonObject.toString());
            for (int i = 0; i < upAndDownNetWorkBeans.size(); i++) {
                for (int j = 0; j < upNetWorkBeans.size(); j++) {
                    UpNetWorkBean bean = upNetWorkBeans.get(j);
                    // Every matching bean is applied to the row, so if one peer id appears more
                    // than once, the last match wins.
                    if (upAndDownNetWorkBeans.get(i).getPeerId().equals(bean.getPeerId())) {
                        upAndDownNetWorkBeans.get(i).setUpBitsPerSecond(bean.getBitsPerSecond());
                        upAndDownNetWorkBeans.get(i).setUpPacketsLost(bean.getPacketsLost());
                        upAndDownNetWorkBeans.get(i).setUpTotalPackets(bean.getTotalPackets());
                        upAndDownNetWorkBeans.get(i).setUpTurrentDelay(bean.getCurrentDelay());
                    }
                }
            }
        }
        // The downstream list comes from shared RoomSession state rather than from the argument.
        downListData = RoomSession.downListData;
        // Merge the downstream stats reported for each peer
        if (downListData != null && downListData.size() != 0) {
            for (int i = 0; i < upAndDownNetWorkBeans.size(); i++) {
                for (int j = 0; j < downListData.size(); j++) {
                    DownNetWorkBean bean = downListData.get(j);
                    if (upAndDownNetWorkBeans.get(i).getPeerId().equals(bean.getPeerId())) {
                        upAndDownNetWorkBeans.get(i).setDownCurrentDelay(bean.getCurrentDelay());
                        upAndDownNetWorkBeans.get(i).setDownBitsPerSecond(bean.getBitsPerSecond());
                        upAndDownNetWorkBeans.get(i).setDownPacketsLost(bean.getPacketsLost());
                        upAndDownNetWorkBeans.get(i).setDownTotalPackets(bean.getTotalPackets());
                    }
                }
            }
        }

        // Running totals over every row except the local user's.
        long bandwidth = 0;
        long loseNums = 0;
        long totalNums = 0;
        long delay = 0;
        // The local user fills the upstream values, everyone else adds to the downstream totals
        for (int i = 0; i < upAndDownNetWorkBeans.size(); i++) {
            if (TKUserUtil.mySelf().getPeerId().equals(upAndDownNetWorkBeans.get(i).getPeerId())) {
                tv_up_network.setText(bit2kbps(upAndDownNetWorkBeans.get(i).getUpBitsPerSecond()));
                // The upstream getters return strings that are parsed here. Rows start with "0",
                // so parsing succeeds before any report.
                tv_up_packet_loss_rate.setText(packetsLost(Long.parseLong(upAndDownNetWorkBeans.get(i).getUpTotalPackets()), Long.parseLong(upAndDownNetWorkBeans.get(i).getUpPacketsLost())));
                tv_up_network_delay.setText(Integer.parseInt(upAndDownNetWorkBeans.get(i).getUpTurrentDelay()) > 0 ? upAndDownNetWorkBeans.get(i).getUpTurrentDelay() + "ms" : "0ms");
            } else {
                delay += upAndDownNetWorkBeans.get(i).getDownCurrentDelay();
                bandwidth += upAndDownNetWorkBeans.get(i).getDownBitsPerSecond();
                // The label is rewritten on each pass with the running total, so it ends up
                // showing the sum. Peers at 1024 and 3072 give 4096, shown as "4.0kbps".
                tv_down_network.setText(bit2kbps(bandwidth + ""));
                totalNums += upAndDownNetWorkBeans.get(i).getDownTotalPackets();
                loseNums += upAndDownNetWorkBeans.get(i).getDownPacketsLost();
            }
        }
        // The count minus one is used as the number of other peers, taking the local user to be
        // one row. With three rows and delays of 40 and 60, the delay is 100 / 2 = 50ms.
        if (upAndDownNetWorkBeans.size() > 1) {
            // Average delay over the other peers
            delay = delay / (upAndDownNetWorkBeans.size() - 1);
            if (delay > 0) {
                tv_down_network_delay.setText(delay + "ms");
            } else {
                tv_down_network_delay.setText("0ms");
            }

            // Loss is computed from the summed packet counts, so peers that send more packets
            // weigh more.
            tv_down_packet_loss_rate.setText(packetsLost(totalNums, loseNums));
        }
        // Fall back to zero values when nothing has been shown yet
        if (tv_down_network_delay != null) {
            // The labels are still empty only when no downstream values have been set, for example
            // when there is only one row. In that case all three get zero values.
            if ((tv_down_network_delay.getText().toString().isEmpty() || tv_down_network.getText().toString().isEmpty() || tv_down_packet_loss_rate.getText().toString().isEmpty())) {
                tv_down_network_delay.setText("0ms");
                tv_down_network.setText("0kbps");
                tv_down_packet_loss_rate.setText("0%");
            }
        }
        // Cancelling before starting keeps a single timer run, and the new run begins a fresh
        // duration.
        if (!changeMySelfData) {
            initData(upAndDownNetWorkBeans);
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Shows the list of the other peers, or the empty hint when there are none.
     *
     * @param upAndDownNetWorkBeans stats of all listed peers
     */
    private void initData(List<UpAndDownNetWorkBean> upAndDownNetWorkBeans) {
        // One row or none means no peer besides one, so the empty hint is shown instead of the
        // list.
        if (upAndDownNetWorkBeans.size() <= 1) {
            rv_other_network_status.setVisibility(View.GONE);
            tv_no_students_on_stage.setVisibility(View.VISIBLE);
        } else {
            tv_no_students_on_stage.setVisibility(View.GONE);
            rv_other_network_status.setVisibility(View.VISIBLE);
            // Scrolls back to the top so a rebuilt list is shown from its first row.
            sv_network_status.scrollTo(0, 0);

            if (networkStatusAdapter != null) {
                networkStatusAdapter = null;
            }
            // A new adapter is built on every rebuild with the current rows.
            networkStatusAdapter = new NetworkStatusAdapter(mActivity, upAndDownNetWorkBeans);
            rv_other_network_status.setAdapter(networkStatusAdapter);
            networkStatusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the static reference is cleared. This object, its window and its timer stay valid for
     * any caller still holding it.
     */
    public void resetInstance() {
        NetworkStatusPopupWindow.instance = null;
    }
}
