/*
 * Places video tiles with one teacher tile at the left or right edge and student tiles in a strip
 * along the bottom. onChangeSpeakerLeft and onChangeSpeakerRight filter the list and recompute
 * shared sizing fields in onChangeColumns. They then write layout params for each item in
 * onChangeIndexAfter, which reads those fields. The single instance comes from getInstance and is
 * dropped by onRelease. The dual-video switch flag persists between calls and affects both tile
 * counting and teacher sizing.
 */
package com.quarero.layout;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

public class TkSpeakerLeftAndRightLayout {

    /**
     * Read once per instance from RoomInfo; a new ratio is picked up only after onRelease and a
     * fresh getInstance.
     */
    private double wRatio = RoomInfo.getInstance().getWid_ratio();
    private double hRatio = RoomInfo.getInstance().getHid_ratio();
    private int stuSize;
    private int columns = 1;
    private int stuHeight;
    private int stuWidth;
    private int parentLeft;
    private static volatile TkSpeakerLeftAndRightLayout mInstance; //声明成 volatile
    private boolean isLiveSwitchDualVideo;//是否切换了音视频双流
    private boolean isLiveDualVideo;

    /**
     * Counts the student tiles and chooses how many fit in one row of the bottom strip. For
     * example, with a 4:3 ratio, a 2000x1000 screen, allMargin 10 and videoMargin 5, stuHeight is
     * 160 and stuWidth is 2000-40-400=1560. Three students in one row would be 382.5 high, above
     * the 70 threshold, so columns is 3 and the 213-wide tiles are centered with parentLeft
     * (1560-639)/2=460.
     */
    private boolean onChangeColumns(List<VideoItemToMany> mData) {
        isLiveDualVideo = false;//是否是直播的时候直播双流
        stuSize = mData.size();
        if (stuSize == 0) {
            return false;
        }
        if (mData.get(0).role == 0){
            stuSize--;//第一个是老师的时候，减掉
        }
        // Room types 4 and 7 with a dual-video teacher take out a second non-student tile, and
        // isLiveDualVideo records this for the index math later.
        if ((RoomInfo.getInstance().getRoomType() == 4 || RoomInfo.getInstance().getRoomType() == 7) && mData.size() > 1) {
            if (isLiveSwitchDualVideo || mData.get(1).role == 0 && !TextUtils.isEmpty(mData.get(1).tk_vicecamera)) {
                stuSize--;//切换了双流，或第二个是老师的副摄像头的时候
                isLiveDualVideo = true;//正在直播双流
            }
        }
        stuHeight = (int) (16 * TKBaseActivity.mScreenValueHeight / 100.0);
        //后边一行的宽度等于大屏幕减去左右和中间的间距
        stuWidth = TKBaseActivity.mScreenValueWidth - 4 * TKBaseActivity.allMargin - TKBaseActivity.mScreenValueWidth / 5;
        int ret1 = stuSize;
        parentLeft = 0;
        //根据宽高比和屏幕宽度，计算刚好满足的列数
        double ret = ((stuWidth / (double) stuSize - 2 * TKBaseActivity.videoMargin) / wRatio) * hRatio;
        // Tiles shorter than half the strip minus margins count as too small, so columns becomes
        // how many half-height tiles fit the width; with 30 students in the example above, that is
        // 1560/(10+93)=15.
        if (ret < stuHeight / 2.0 - 2 * TKBaseActivity.videoMargin) {
            ret1 = stuWidth / (2 * TKBaseActivity.videoMargin + (int) (((int) (stuHeight / 2.0 - 2 * TKBaseActivity.videoMargin) / hRatio) * wRatio));
        } else {
            int itemWidth = (int) (stuHeight * wRatio / hRatio);
            if (stuWidth > itemWidth * stuSize) {//放不满整屏幕宽度、居中显示
                parentLeft = (stuWidth - itemWidth * stuSize) / 2;
            }
        }
        // The result only reports whether the column count changed, and both callers ignore it.
        boolean unchanged = columns == ret1;
        columns = ret1;//向下取整列数
        return unchanged;
    }

    private TkSpeakerLeftAndRightLayout() {
        if (mInstance != null) {
            throw new  RuntimeException("instance is exist!");
        }
    }

    public static TkSpeakerLeftAndRightLayout getInstance() {
        if (mInstance == null) {
            synchronized (TkSpeakerLeftAndRightLayout.class) {
                if (mInstance == null) {
                    mInstance = new TkSpeakerLeftAndRightLayout();
                }
            }
        }
        return mInstance;
    }

    public void onRelease() {
        mInstance = null;
    }

    public void onAddVideo(String id, List<VideoItemToMany> mData) {
    }

    public void onDelVideo(String id, List<VideoItemToMany> mData) {
    }

    /**
     * Applies only when TKUserUtil.mySelf_isParent() holds and RoomSession has user ids. It then
     * keeps role 0 items plus role 2 items whose DoubleShotUtils id matches one of those ids, in
     * list order, and drops every other role.
     */
    private List<VideoItemToMany> getParentItems(List<VideoItemToMany> videoItems) {
        if (!TKUserUtil.mySelf_isParent() || RoomSession.getInstance().getUserIds().isEmpty()) {
            return videoItems;
        }
        List<VideoItemToMany> users = new ArrayList<>();
        for (VideoItemToMany user : videoItems) {
            int userRole = user.role;
            if (userRole == 2) {
                String userId = DoubleShotUtils.getInstance().getUserId(user, true);
                for (String pid : RoomSession.getInstance().getUserIds()) {
                    if (TextUtils.equals(userId, pid)) {
                        users.add(user);
                        break;
                    }
                }
                continue;
            }

            if (userRole == 0) {
                users.add(user);
            }
        }
        return users;
    }

    public void onChangeSpeakerLeft(List<VideoItemToMany> mData) {
        mData = getParentItems(mData);
        onChangeColumns(mData);
        onChangeIndexAfter(0, mData, true);
    }

    public void onChangeSpeakerRight(List<VideoItemToMany> mData) {
        mData = getParentItems(mData);
        onChangeColumns(mData);
        onChangeIndexAfter(0, mData, false);
    }

    /**
     * Items before index are skipped; both callers pass 0. Items in the defult state have their
     * existing params edited in place, while other states get fresh WRAP_CONTENT params.
     */
    private void onChangeIndexAfter(int index, List<VideoItemToMany> mData, boolean isLeftSpear) {
        for (int i = 0; i < mData.size(); i++) {
            VideoItemToMany item = mData.get(i);
            if (i < index) continue;
            RelativeLayout.LayoutParams params;
            if (item.videoState == VideoState.defult) {
                params = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (item.role == 0) {//老师的布局
                params.topMargin = 0;
                params.width = TKBaseActivity.mScreenValueWidth / 5;
                // The teacher tile is one fifth of the screen width with height from the ratio. It
                // is capped at half the screen height, and the width is then rescaled to keep the
                // ratio.
                params.height = (int) (params.width / wRatio * hRatio);
                if (params.height > TKBaseActivity.mScreenValueHeight / 2) {
                    params.height = TKBaseActivity.mScreenValueHeight / 2;
                    params.width = (int) (params.height * wRatio / hRatio);
                }
                if (isLeftSpear) {
                    params.leftMargin = 2 * TKBaseActivity.allMargin;
                } else {
                    //放在右边
                    params.leftMargin = TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar * 2 : 0) - params.width - 2 * TKBaseActivity.allMargin;
                }
                // A teacher item showing the other camera of a dual pair shrinks to a third and,
                // on the left side, shifts right by that third. For example, with allMargin 10, a
                // 400x300 tile becomes 133x100 at left margin 20+133=153.
                if (!TextUtils.isEmpty(item.tk_vicecamera) && !isLiveSwitchDualVideo) {//有副摄像头且未切换双流
                    params.width = params.width / 3;
                    params.height /= 3;
                    if (isLeftSpear) {
                        params.leftMargin = 2 * TKBaseActivity.allMargin + params.width;
                    } else {
                        //放在右边
                        params.leftMargin = TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar * 2 : 0) - params.width - 2 * TKBaseActivity.allMargin;
                    }
                }else if(!TextUtils.isEmpty(item.tk_maincamera) && isLiveSwitchDualVideo){//有主摄像头且切换了音视频双流
                    params.width = params.width / 3;
                    params.height /= 3;
                    if (isLeftSpear) {
                        params.leftMargin = 2 * TKBaseActivity.allMargin + params.width;
                    } else {
                        //放在右边
                        params.leftMargin = TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar * 2 : 0) - params.width - 2 * TKBaseActivity.allMargin;
                    }
                }
            } else {
                //老师以外的布局改变
                //学生的视频放下面的宽度
                params.width = stuWidth / columns - 2 * TKBaseActivity.videoMargin;
                params.height = (int) (params.width / wRatio * hRatio);
                if (params.height > stuHeight) {
                    params.height = stuHeight;
                    params.width = (int) (params.height / hRatio * wRatio);
                }
                params.topMargin = TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - stuHeight - 2 * TKBaseActivity.allMargin;
                int starLeftMargin = 0;
                if (isLeftSpear) {//因为左侧有东西，则 布局等于两部分，一部分是老师side_width，一部分是stu（allwidth-side_width）
                    starLeftMargin += TKBaseActivity.mScreenValueWidth / 5 + 2 * TKBaseActivity.videoMargin;
                }
                //增加自身视频间隔和最外层间隔
                starLeftMargin += 2 * TKBaseActivity.allMargin;
                // These offsets subtract the teacher tiles counted out of stuSize, so when those
                // tiles precede the students in mData the first student gets grid index 0. With
                // one teacher in front and 3 columns, i=4 maps to index 3, which is column 0 of
                // the second row.
                int isStuVideoIndex = 0 - (isLiveDualVideo ? 1 : 0);//直播双流时，去掉老师双流占用的位置
                int leftIndex = 0 - (stuSize == mData.size() ? 0 : 1);//position前有老师的position=0或position=1
                int starIndex = (i + isStuVideoIndex + leftIndex) % columns;//从第一排开始算每行每个的索引值
                params.leftMargin = starLeftMargin + (params.width + 2 * TKBaseActivity.videoMargin) * starIndex + parentLeft;
                isStuVideoIndex = 0 - (isLiveDualVideo ? 1 : 0);
                leftIndex = 0 - (stuSize == mData.size() ? 0 : 1);
                // Each full row of columns before the index adds one row height.
                if (i + isStuVideoIndex + leftIndex >= columns) {
                    //从第二排开始计算
                    //加上上一行的高度和上一行近边距2倍
                    params.topMargin = params.topMargin + ((i + isStuVideoIndex + leftIndex) / columns) * (params.height + 2 * TKBaseActivity.videoMargin);
                }
            }
            // Items in the defult state apply the params to their parent view and clear any
            // TkVideoZhanweiUtils placeholder for their peerid from the enclosing group. Other
            // states hand the params to TkVideoZhanweiUtils.addZhanWei.
            if (item.videoState == VideoState.defult) {
                item.setParentLayoutParams(params);
                TkVideoZhanweiUtils.cleanPlaceHolder((ViewGroup) item.parent.getParent(), item.peerid);
            } else {
                TkVideoZhanweiUtils.addZhanWei(item, params);
            }
        }
    }

    /**
     * Takes effect at the next onChangeSpeakerLeft or onChangeSpeakerRight call, which reads it
     * when counting tiles and sizing the teacher.
     */
    public void setLiveSwitchDualVideo(boolean liveSwitchDualVideo) {
        isLiveSwitchDualVideo = liveSwitchDualVideo;
    }

    public boolean isLiveSwitchDualVideo() {
        return isLiveSwitchDualVideo;
    }
}
