/*
 * Places video tiles in a horizontal strip at the top or bottom of the screen, with the teacher
 * tile at the left and student tiles in columns after it. onChangeVideoUp and onChangeVideoDown
 * run three steps in order: filter the list for a parent viewer, size the strip and its columns
 * into shared fields, then write layout params for each item. onChangeColumns sets stuHeight,
 * stuWidth, columns, parentLeft and parentTop, and onChangeIndexAfter reads them, so the sizing
 * must run first. Videos not in the default state get a placeholder label with the computed params
 * instead.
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
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加视频，布局上下排列
 */

public class TkUpAndDownLayout {

    /**
     * Shared instance; onRelease clears it so the next getInstance builds a new one and reads the
     * aspect ratios again.
     */
    private static volatile TkUpAndDownLayout mInstance;
    private int stuWidth,stuHeight, columns = 1;   //每行显示学生的个数
    private int stuSize;
    /**
     * Ratio parts read once at construction; throughout, a tile's width is its height / hRatio *
     * wRatio.
     */
    private double wRatio;
    private double hRatio;
    /**
     * Extra offsets that center a single row in the strip; each non-empty sizing pass resets them
     * to 0 first.
     */
    private int parentLeft;
    private int parentTop;

    public static TkUpAndDownLayout getInstance() {
        if (mInstance == null) {
            synchronized (TkUpAndDownLayout.class) {
                if (mInstance == null) {
                    mInstance = new TkUpAndDownLayout();
                }
            }
        }
        return mInstance;
    }

    private TkUpAndDownLayout() {
        // Construction while an instance is held throws, so the only way to get a fresh object is
        // getInstance after onRelease.
        if (null != mInstance) {
            throw new RuntimeException("instance is exist!");
        } else {
            wRatio = RoomInfo.getInstance().getWid_ratio();
            hRatio = RoomInfo.getInstance().getHid_ratio();
        }
    }

    /**
     * 家长身份时过滤出要显示的视频
     *
     * @param originalList 视频列表
     */
    private List<VideoItemToMany> getParentItems(List<VideoItemToMany> originalList) {
        // Filtering applies only to a parent viewer with session user ids; otherwise the same list
        // object comes back. Role 0 items are kept, role 2 items only when their user id is in the
        // session list, and any other role is dropped.
        if (TKUserUtil.mySelf_isParent() && !RoomSession.getInstance().getUserIds().isEmpty()) {
            List<VideoItemToMany> parentList = new ArrayList<VideoItemToMany>();
            for (VideoItemToMany item : originalList) {
                switch (item.role) {
                    case 0:
                        parentList.add(item);
                        break;
                    case 2:
                        boolean isContain = false;
                        for (String userid : RoomSession.getInstance().getUserIds()) {
                            String oldUserId = DoubleShotUtils.getInstance().getUserId(item, true);
                            if (TextUtils.equals(oldUserId, userid)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            parentList.add(item);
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
     * 判断列数是否改变
     *
     * @param originalList 视频列表
     * @return 列数是否未变
     */
    private boolean onChangeColumns(List<VideoItemToMany> originalList) {
        stuSize = originalList.size();
        if (stuSize == 0) return false;
        // A role 0 first item without a vice camera is the teacher and is not counted as a
        // student; onChangeIndexAfter uses the same test to pick the teacher tile.
        if (originalList.get(0).role == 0 && originalList.get(0).tk_vicecamera == null) {
            stuSize = stuSize - 1;
        }
        // The strip is 16% of screen height: 1080 gives 172. At 4:3 the teacher tile is 229 wide,
        // so on a 1920 screen with allMargin 10 and videoMargin 5, stuWidth = 1920 - 40 + 10 - 229
        // = 1661.
        stuHeight = (int) (TKBaseActivity.mScreenValueHeight * 16.0 / 100);
        stuWidth = TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 4 + TKBaseActivity.videoMargin * 2 - (int) (stuHeight / hRatio * wRatio);//减去显示老师视频的宽度

        //求出初始列数
        int col = stuSize;
        parentLeft = 0;
        parentTop = 0;
        //第一行能放的个数
        if (((double) stuWidth / stuSize - TKBaseActivity.videoMargin * 2) / wRatio * hRatio < stuHeight / 2.0 - TKBaseActivity.videoMargin * 2) {
            col = stuWidth / ((int) ((int) (stuHeight / 2.0 - TKBaseActivity.videoMargin * 2) / hRatio * wRatio) + TKBaseActivity.videoMargin * 2);
        } else {
            //判断是否水平居中
            if (TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 4 > ((stuSize + 1) * (int) (stuHeight * wRatio / hRatio))) {
                parentLeft = (TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 4 - ((stuSize + 1) * (int) (stuHeight * wRatio / hRatio))) / 2;
            }
            //判断一行的时候是否居中
            if (col > 0 && (int) ((stuWidth / col - TKBaseActivity.videoMargin * 2) / wRatio * hRatio) < stuHeight) {
                parentTop = (stuHeight - (int) ((stuWidth / col - TKBaseActivity.videoMargin * 2) / wRatio * hRatio)) / 2;
            }
        }

        // True means the count is unchanged; both callers here ignore the result, and columns is
        // updated either way.
        boolean ischanegColums;
        if (columns == col) {
            ischanegColums = true;
        } else {
            ischanegColums = false;
        }
        columns = col;
        return ischanegColums;
    }


    /**
     * 初始化位置
     *
     * @param index        索引
     * @param originalList 视频列表
     * @param isUp         是否位于上方
     */
    private void onChangeIndexAfter(int index, List<VideoItemToMany> originalList, boolean isUp) {
        for (int i = 0; i < originalList.size(); i++) {
            VideoItemToMany videoItemToMany = originalList.get(i);
            if (i >= index) {
                RelativeLayout.LayoutParams lp;
                // Default-state items are moved by editing their parent view's own params; any
                // other state gets fresh params that only the placeholder label uses.
                if (videoItemToMany.videoState == VideoState.defult) {
                    lp = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                } else {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                if (videoItemToMany.role == 0 && videoItemToMany.tk_vicecamera == null) {
                    lp.topMargin = isUp ? 0 : TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - stuHeight - TKBaseActivity.allMargin * 2;
                    lp.height = stuHeight;
                    lp.width = (int) (lp.height / hRatio * wRatio);
                    // With the view pager open and at most six pager items, the group plus teacher
                    // is centered but never closer than 2 * allMargin to the edge. With more, the
                    // teacher tile is pinned left, and its surface view is removed and re-added so
                    // it is drawn last, with media overlay Z order set.
                    if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
                        if (VideoViewPagerManager.getInstance().getMlist().size() <= 6) {
                            lp.leftMargin = Math.max((TKBaseActivity.mScreenValueWidth - (lp.width + TKBaseActivity.videoMargin * 2) * (VideoViewPagerManager.getInstance().getMlist().size() + 1)) / 2, TKBaseActivity.allMargin * 2);
                        } else {
                            if (videoItemToMany.sf_video != null) {
                                ViewGroup parent = (ViewGroup) videoItemToMany.sf_video.getParent();
                                parent.removeView(videoItemToMany.sf_video);
                                parent.addView(videoItemToMany.sf_video);
                                videoItemToMany.sf_video.setZOrderMediaOverlay(true);
                            }
                            lp.leftMargin = TKBaseActivity.allMargin * 2;
                        }
                    } else {
                        lp.leftMargin = TKBaseActivity.allMargin * 2 + parentLeft;
                    }
                } else {
                    // Students share stuWidth evenly by columns and height follows the ratio; a
                    // tile taller than the strip is capped at stuHeight with its width recomputed.
                    lp.width = stuWidth / columns - TKBaseActivity.videoMargin * 2;
                    lp.height = (int) (lp.width / wRatio * hRatio);
                    if (lp.height > stuHeight) {
                        lp.height = stuHeight;
                        lp.width = (int) (lp.height / hRatio * wRatio);
                    }
                    lp.topMargin = isUp ? 0 : TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - stuHeight - TKBaseActivity.allMargin * 2;
                    int bianxingwith = TKBaseActivity.allMargin * 2 + (int) (stuHeight / hRatio * wRatio) + TKBaseActivity.videoMargin * 2;//左边的老师视频宽度加边距
                    // h is 1 when the teacher was counted out of stuSize, so i - h is the
                    // student's own index.
                    int h = 1;//有老师视频时索引减一
                    if (stuSize == originalList.size()) {
                        h = 0;
                    }
                    // Columns repeat every columns students. With 10 columns, tiles 156 wide and a
                    // start of 20 + 229 + 10 = 259, i = 3 gives 2 * 166 + 259 = 591.
                    lp.leftMargin = (i - h) % columns * (TKBaseActivity.videoMargin * 2 + lp.width) + bianxingwith + parentLeft;
                    h = 1;
                    if (stuSize == originalList.size()) {
                        h = 0;
                    }
                    // Each student at index columns or beyond moves down by exactly one tile
                    // height plus margins.
                    if (i - h >= columns) {
                        lp.topMargin = lp.topMargin + TKBaseActivity.videoMargin * 2 + lp.height;
                    }
                    lp.topMargin = lp.topMargin + parentTop;
                }
                if (videoItemToMany.videoState == VideoState.defult) {
                    TkVideoZhanweiUtils.cleanPlaceHolder((ViewGroup) videoItemToMany.parent.getParent(), videoItemToMany.peerid);
                    videoItemToMany.setParentLayoutParams(lp);
                } else {
                    TkVideoZhanweiUtils.addZhanWei(videoItemToMany, lp);
                }
            }
        }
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
     * 视频布局在下方
     *
     * @param originalList
     */
    public void onChangeVideoDown(List<VideoItemToMany> originalList) {
        List<VideoItemToMany> parentList = getParentItems(originalList);
        onChangeColumns(parentList);
        onChangeIndexAfter(0, parentList, false);
    }

    /**
     * 视频布局在上方
     *
     * @param originalList
     */
    public void onChangeVideoUp(List<VideoItemToMany> originalList) {
        List<VideoItemToMany> parentList = getParentItems(originalList);
        onChangeColumns(parentList);
        onChangeIndexAfter(0, parentList, true);
    }

    public void onRelease() {
        // A later getInstance then builds a new instance with the current RoomInfo ratios.
        mInstance = null;
    }
}
