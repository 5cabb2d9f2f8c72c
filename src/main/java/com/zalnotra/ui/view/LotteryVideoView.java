/*
 * Drives a spinning table that ends pointing at one student's video item. A teacher's start tap
 * either publishes a videoDisk message with a randomly chosen student peerid (in class) or spins
 * locally to one of four tkAngle_ quadrants (out of class). onLotteryAnim turns a peerid or
 * tkAngle_ key into an angle through calcAngle and animates the table with five extra turns,
 * keeping the resting angle in mCurrentAngle. moveVideo holds the role-2 candidates from
 * setMoveVideo, and onShowView must run before start or close react, since it attaches the click
 * listeners. Closing deletes the shared message in class or calls CallBack otherwise.
 */
package com.zalnotra.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.holder.BaseVideoItem;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class LotteryVideoView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private ArrayList<VideoItemToMany> moveVideo;
    /**
     * When this list has items, onLotteryAnim raises the target's vertical offset by one item
     * height.
     */
    private ArrayList<VideoItemToMany> notMoveVideo = new ArrayList<VideoItemToMany>();

    private ImageView icTable;
    private ImageView icStuCircle;
    private ImageView icStuRing;
    private ImageView icStart;
    private ImageView icClose;
    private CallBack callBack;

    /**
     * The rotation the table rests at after the last spin, reduced modulo 360; the next spin
     * starts from it.
     */
    private int mCurrentAngle = 0;
    /**
     * Static, so it is shared by every instance and can be read through isShowing() without a view
     * reference.
     */
    private static boolean isShowing;

    public static boolean isShowing() {
        return isShowing;
    }

    public interface CallBack {
        void clickClose();
    }

    public LotteryVideoView(Context context) {
        this(context, null);
    }

    public LotteryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onInitView(context);
    }

    private void onInitView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_tools_lottery_video, this);
        icTable = (ImageView) findViewById(R.id.iv_tools_table);
        icStart = (ImageView) findViewById(R.id.iv_tools_start);
        icClose = (ImageView) findViewById(R.id.iv_tools_close);
        icStuCircle = (ImageView) findViewById(R.id.iv_tools_stu_circle);
        icStuRing = (ImageView) findViewById(R.id.iv_tools_stu_ring);

    }

    private int widthTemp;

    public void dolayout(int width) {
        // Only a width change resets the rotation; mCurrentAngle is kept, so the next spin first
        // snaps back to it.
        if (width == widthTemp) return;
        widthTemp = width;
        icTable.setRotation(0f);

    }


    /**
     * 计算抽点名转盘要旋转到目的视频角度
     */
    public int calcAngle(float centerRingX, float moveRringY) {
        // The result is the clockwise rotation from straight up toward the offset (x, y), with y
        // growing downward: (100, -100) gives atan(-1) = -45 and falls through to 45, (100, 100)
        // gives 135, (-100, 100) gives 225, (-100, -100) gives 315. With y = 0 the division yields
        // an infinity, so (100, 0) gives 90 and (-100, 0) gives 270.
        float centerDegrees = (float) Math.toDegrees(Math.atan(centerRingX / moveRringY));
        if (centerRingX < 0f) {
            if (moveRringY < 0f) {
                //左上角
                return (int) (360f - centerDegrees);
            } else {
                //左下角
                return (int) (180f - centerDegrees);
            }
        } else {
            if (moveRringY >= 0f) {
                return (int) (180f - centerDegrees);
            }
        }
        return (int) -centerDegrees;
    }

    public ArrayList<VideoItemToMany> getMoveVideo() {
        return moveVideo;
    }

    /**
     * 设置抽点名视频列表
     */
    public void setMoveVideo(ArrayList<VideoItemToMany> moveVideo) {
        // A fresh list keeps only role-2 items, so later edits to the caller's list do not reach
        // it.
        this.moveVideo = new ArrayList<>();
        for (VideoItemToMany item : moveVideo) {
            if (item.role == 2) {
                this.moveVideo.add(item);
            }
        }
    }

    public void setNotMoveVideo(ArrayList<VideoItemToMany> notMoveVideo) {
        // The caller's list is kept by reference; only its size is read.
        this.notMoveVideo = notMoveVideo;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 角色判断 老师可操作开始滚动和关闭风火轮，
     * 其他角色无操作权限
     */

    public void isRole() {
        // Teachers are left untouched; students and auditors lose the close button and the start
        // click, while patrol and parent roles lose only the start click.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) {
            // 学生和旁听 不可控制转盘
            icClose.setVisibility(GONE);
            icStart.setClickable(false);
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            icStart.setClickable(false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tools_start) {//开始
            if (TKUserUtil.mySelf_isTeacher()) {
                //判断是否全员已更新新版本
                String str = VersionJudgeUtil.isAllStudentUpdateNewVersion(2);
                // A non-empty result blocks the spin; since str is non-empty here, the toast
                // always uses tk_lotteryvideo_err1 with str minus its last character.
                if (!str.equals("")) {
                    TKToast.customImageToast(getContext(), getContext().getString(
                            !str.equals("") ? R.string.tk_lotteryvideo_err1 : R.string.tk_lotteryvideo_err2, !str.equals("") ?
                                    str.substring(0, str.length() - 1) : ""));
                    return;
                }

                // Start stays disabled and close hidden until the spin ends, where the animation
                // listener restores them.
                icStart.setClickable(false);
                icClose.setVisibility(GONE);
                if (RoomSession.isClassBegin) {
                    onStartLotteryVideo();
                } else {
                    // 下课状态执行不上课的转盘旋转
                    String tkAngle = "tkAngle_" + (new Random().nextInt(4) + 1);
                    onLotteryAnim(tkAngle, false);
                }
            }
        } else if (v.getId() == R.id.iv_tools_close) {//关闭
            isShowing = false;
            // In class the teacher removes the shared videoDisk message for everyone; out of class
            // the close stays local and goes to the callback.
            if (RoomSession.isClassBegin) {
                if (TKUserUtil.mySelf_isTeacher()) {
                    HashMap<String, Object> data = new HashMap<>();
                    TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk", RoomPubMsgToIdUtil.getInstance().getToAll(), data);
                }
            } else {
                if (callBack != null) {
                    callBack.clickClose();
                }
            }
        }
    }

    /**
     * 开始或打断抽点名动画
     *
     * @param peerId 回调至某人身上
     */
    public void onLotteryAnim(String peerId, boolean isFast) {
        if (moveVideo != null) {
            BaseVideoItem center = null;
            for (int i = 0; i < moveVideo.size(); i++) {
                // There is no break, so if a peerid repeats, the last match wins.
                if (moveVideo.get(i).peerid.equals(peerId)) {
                    center = moveVideo.get(i);
                }
            }
            float angle = 0;
            if (center == null) {    //(下课状态或传的peerid不是学生)tkAngle_对应的角度
                if (peerId.contains("tkAngle_")) {
                    // The suffix picks a quadrant around icStuCircle's centre: 1 up-right, 2
                    // down-right, 3 down-left, 4 up-left; any other suffix lands in the 3 case.
                    peerId = peerId.substring(peerId.indexOf("_") + 1);
                    float x, y;
                    if (peerId.equals("1") || peerId.equals("2")) {
                        x = icStuCircle.getLeft() + icStuCircle.getWidth() / 2;
                    } else {
                        x = -(icStuCircle.getLeft() + icStuCircle.getWidth() / 2);
                    }
                    if (peerId.equals("1") || peerId.equals("4")) {
                        y = -(icStuCircle.getTop() + icStuCircle.getHeight() / 2);
                    } else {
                        y = icStuCircle.getTop() + icStuCircle.getHeight() / 2;
                    }
                    angle = calcAngle(x, y);
                } else {
                    // A peerid that is neither a listed student nor a tkAngle_ key leaves the
                    // table as it is.
                    return;
                }

            } else {

                int x0 = center.parent.getLeft() + center.parent.getWidth() / 2;
                int x1 = icStuCircle.getLeft() + icStuCircle.getWidth() / 2;
                float x2 = x0 - x1;
                // This is the offset from the circle's centre to the target item's centre, with y
                // raised by one item height when notMoveVideo has items.
                int y0 = center.parent.getTop() - (notMoveVideo.size() > 0 ? center.parent.getHeight() : 0) + center.parent.getHeight() / 2;
                int y1 = icStuCircle.getTop() + icStuCircle.getHeight() / 2;
                float y2 = y0 - y1;
                angle = calcAngle(x2, y2);
            }
            // Adding 1800 gives five full turns before stopping; a target of 45 animates from
            // mCurrentAngle to 1845.
            angle = angle + 1800f;
            // The table is set to the stored resting angle, the same value the animator starts
            // from.
            this.icTable.setRotation(mCurrentAngle);
            ObjectAnimator animTable = ObjectAnimator.ofFloat(this.icTable, "rotation", mCurrentAngle, angle);
            //绕中心旋转
            this.icTable.setPivotX(this.icTable.getWidth() / 2);
            //设置底部旋转中心
            this.icTable.setPivotY(this.icTable.getHeight());
            animTable.setupStartValues();
            animTable.setInterpolator(new AccelerateDecelerateInterpolator());
            // isFast gives a 1 ms run, which places the table at the target almost at once.
            animTable.setDuration(isFast ? 1 : 3000);
            // This is stored before the animation runs; the cast comes before the modulo, so 1845
            // gives 45, the angle the table ends at.
            mCurrentAngle = (int) angle % 360;
            animTable.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Start is made clickable and close shown first, then isRole takes them away
                    // again from non-teachers; on start, isRole locks them for the spin.
                    icStart.setClickable(true);
                    if (TKUserUtil.mySelf_isTeacher()) {
                        icClose.setVisibility(VISIBLE);
                    }
                    isRole();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isRole();
                }
            });
            animTable.start();
        }
    }

    public void onStartLotteryVideo() {
        //播放开始
        //随机抽取一个学生的 peerId，没有学生时随机抽取一个 "tkAngle_" 角度

        String peerId = "";
        // A single student is taken directly, several give a random index, and no students give a
        // random quadrant key.
        if (moveVideo != null && moveVideo.size() > 0) {
            if (moveVideo.size() > 1) {
                int random = new Random().nextInt(moveVideo.size());
                peerId = moveVideo.get(random).peerid;
            } else {
                peerId = moveVideo.get(0).peerid;
            }
        } else {
            String tkAngle = "tkAngle_" + (new Random().nextInt(4) + 1);
            peerId = tkAngle;
        }

        // The payload holds peerid and isStart true and goes to everyone; this method animates
        // nothing itself.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("peerid", peerId);
        data.put("isStart", true);
        TKRoomManager.getInstance().pubMsg("videoDisk", "videoDisk", RoomPubMsgToIdUtil.getInstance().getToAll(),
                new JSONObject(data).toString(), true, "ClassBegin", "");
    }

    /**
     * 设置显示状态并根据角色显示或隐藏操作按钮
     */
    public void onShowView(boolean isClassBegin) {
        // isShowing becomes true only for a class-time display; showing the view out of class
        // leaves it false.
        isShowing = isClassBegin;
        if (!isClassBegin) {
            mCurrentAngle = 0;
            icTable.setRotation(0);
        }
        if (TKUserUtil.mySelf_isTeacher()) {
            icStart.setVisibility(VISIBLE);
            icClose.setVisibility(VISIBLE);
            icStart.setClickable(true);
            icClose.setClickable(true);
            // These are the only places the click listeners are attached, so start and close react
            // to nothing before a teacher's onShowView.
            icStart.setOnClickListener(this);
            icClose.setOnClickListener(this);
            icStuCircle.setVisibility(INVISIBLE);
        } else {
            icStart.setVisibility(GONE);
            icClose.setVisibility(GONE);
            // Teachers get icStuCircle as INVISIBLE, which keeps its layout position, so its
            // coordinates still feed the angle maths.
            icStuCircle.setVisibility(VISIBLE);
        }
    }
}
