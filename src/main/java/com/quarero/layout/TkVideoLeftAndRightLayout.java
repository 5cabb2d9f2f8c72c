/*
 * Lays out videos in a column at the left or right edge, with the teacher tile on top and student
 * tiles in the area below it. onChangeVideoLeft and onChangeVideoRight filter the list for a
 * parent viewer, size the teacher tile and get one position and size per student from
 * TkLayoutElementUtil, then apply them. The sizing step sets teaWidth and teaHeight, which the
 * placing step and the getters read. Videos not in the default state get a placeholder label with
 * the computed params.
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

/**
 * 一对多添加视频，布局左右排列
 */

public class TkVideoLeftAndRightLayout {

    /**
     * Nothing in this class clears it, so the ratios read at first construction are kept.
     */
    private static volatile TkVideoLeftAndRightLayout mInstance;
    private int stuSize, columns = 1, line = 1;
    private double wRatio;
    private double hRatio;
    /**
     * Teacher tile size from the last non-empty sizing pass; 0 before the first.
     */
    private int teaWidth, teaHeight;
    private int stuWidth, stuHeight;
    private int parentLeft;
    private int parentTop;

    public static TkVideoLeftAndRightLayout getInstance() {
        if (mInstance == null) {
            synchronized (TkVideoLeftAndRightLayout.class) {
                if (mInstance == null) {
                    mInstance = new TkVideoLeftAndRightLayout();
                }
            }
        }
        return mInstance;
    }

    private TkVideoLeftAndRightLayout() {
        if (null != mInstance) {
            throw new RuntimeException("instance is exist!");
        } else {
            wRatio = RoomInfo.getInstance().getWid_ratio();
            hRatio = RoomInfo.getInstance().getHid_ratio();
        }
    }

    /**
     * 计算老师视频大小及学生视频的排列
     *
     * @param originalList 视频列表
     * @return 学生视频的位置和大小
     */
    private List<ElementBean> onChangeColumns(List<VideoItemToMany> originalList) {
        // An empty list gives an empty result and leaves the teacher size from the previous pass.
        stuSize = originalList.size();
        if (stuSize == 0) return new ArrayList<ElementBean>();
        // This teacher test matches the one in onChangeIndexAfter, so the result has one entry per
        // item placed as a student.
        if (originalList.get(0).role == 0 && originalList.get(0).tk_vicecamera == null) {
            stuSize = stuSize - 1;
        }
        // The teacher tile is a quarter of the screen wide, with height from the ratio, capped at
        // half the space above the toolbar. At 1920x1080 and 4:3 with toolbar 100, allMargin 10
        // and videoMargin 5 this gives 480x360. The cap is (1080 - 100 - 20 - 10) / 2 = 475, so
        // 360 stays.
        teaWidth = (int) (TKBaseActivity.mScreenValueWidth / 4.0f);
        teaHeight = (int) (teaWidth * hRatio / wRatio);
        //老师的高度大于控件的高度时
        if (teaHeight > (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 2 - TKBaseActivity.videoMargin * 2) / 2) {
            teaHeight = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 2 - TKBaseActivity.videoMargin * 2) / 2;
            teaWidth = (int) (teaHeight * wRatio / hRatio);
        }
        // Students get an area as wide as the teacher tile and as tall as what remains below it:
        // 1080 - 360 - 100 - 20 - 10 = 590 in that example. The width-to-height ratio and a gap of
        // 2 * videoMargin are passed along.
        return TkLayoutElementUtil.layoutElements(teaWidth, TKBaseActivity.mScreenValueHeight - teaHeight - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 2 - TKBaseActivity.videoMargin * 2, stuSize, wRatio / hRatio, TKBaseActivity.videoMargin * 2);
    }

    /**
     * 家长身份时过滤出要显示的视频
     *
     * @param originalList 视频列表
     */
    private List<VideoItemToMany> getParentItems(List<VideoItemToMany> originalList) {
        // Only a parent viewer with session user ids gets a filtered list. Role 0 items stay, role
        // 2 items stay when their user id is in the session list, and other roles are dropped.
        if (TKUserUtil.mySelf_isParent() && !RoomSession.getInstance().getUserIds().isEmpty()) {
            List<VideoItemToMany> parentList = new ArrayList<VideoItemToMany>();
            for (VideoItemToMany item : originalList) {
                switch (item.role) {
                    case 0:
                        parentList.add(item);
                        break;
                    case 2:
                        for (String userid : RoomSession.getInstance().getUserIds()) {
                            String oldUserId = DoubleShotUtils.getInstance().getUserId(item, true);
                            if (TextUtils.equals(oldUserId, userid)) {
                                // The break after a match adds each item at most once.
                                parentList.add(item);
                                break;
                            }
                        }
                        break;
                }
            }
            return parentList;
        } else {
            return originalList;
        }
    }

    /**
     * 初始化位置
     *
     * @param list         学生视频的位置和大小
     * @param originalList 视频列表
     * @param isLeft       是否位于左侧
     */
    private void onChangeIndexAfter(List<ElementBean> list, List<VideoItemToMany> originalList, boolean isLeft) {
        int dis = 0;
        if (isLeft) {
            dis = TKBaseActivity.allMargin * 2;
        } else {
            // On the right, the column's left edge sits one teacher width plus outer margins from
            // the right side. It moves further left by twice the status bar height when isHaiping
            // is true.
            dis = TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 2 - teaWidth - (TKBaseActivity.isHaiping.booleanValue() ? TKBaseActivity.heightStatusBar * 2 : 0);
        }
        // Student offsets from the element list are measured from this point, just under the
        // teacher tile.
        int topDis = teaHeight + TKBaseActivity.videoMargin * 2;
        int key = 0;
        for (int i = 0; i < originalList.size(); i++) {
            RelativeLayout.LayoutParams params;
            VideoItemToMany videoItemToMany = originalList.get(i);
            if (videoItemToMany.videoState == VideoState.defult) {
                params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Only a role 0 item at position 0 without tk_vicecamera becomes the teacher. key then
            // shifts later items so the first student reads entry 0.
            if (videoItemToMany.role == 0 && i == 0 && videoItemToMany.tk_vicecamera == null) {
                params.width = teaWidth;
                params.height = teaHeight;
                params.topMargin = 0;
                params.leftMargin = dis;
                key = 1;
            } else {
                // The list needs an entry for every student; i - key maps item i to its entry.
                params.width = list.get(i - key).width;
                params.height = list.get(i - key).height;
                params.leftMargin = dis + list.get(i - key).x;
                params.topMargin = topDis + list.get(i - key).y;
            }
            // A default-state item takes the params directly and loses any placeholder with its
            // peer id; other items get a placeholder label instead.
            if (videoItemToMany.videoState == VideoState.defult) {
                videoItemToMany.setParentLayoutParams(params);
                TkVideoZhanweiUtils.cleanPlaceHolder((ViewGroup) videoItemToMany.parent.getParent(), videoItemToMany.peerid);
            } else {
                TkVideoZhanweiUtils.addZhanWei(videoItemToMany, params);
            }
        }
    }

    /**
     * Reads the teacher tile size from the last sizing pass.
     */
    public int getTeaHeight() {
        return teaHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    /**
     * 添加视频时触发
     *
     * @param peerId
     * @param originalList
     */
    public void onAddVideo(String peerId, List<VideoItemToMany> originalList) {

    }

    /**
     * 删除视频时触发
     *
     * @param peerId
     * @param originalList
     */
    public void onDelVideo(String peerId, List<VideoItemToMany> originalList) {
    }

    /**
     * 视频布局在左侧
     *
     * @param originalList
     */
    public void onChangeVideoLeft(List<VideoItemToMany> originalList) {
        List<VideoItemToMany> parentList = getParentItems(originalList);
        List<ElementBean> list = onChangeColumns(parentList);
        onChangeIndexAfter(list, parentList, true);
    }

    /**
     * 视频布局在右侧
     *
     * @param originalList
     */
    public void onChangeVideoRight(List<VideoItemToMany> originalList) {
        List<VideoItemToMany> parentList = getParentItems(originalList);
        List<ElementBean> list = onChangeColumns(parentList);
        onChangeIndexAfter(list, parentList, false);
    }
}
