/*
 * Places one speaker tile at the left, vertically centered, and the other tiles in a grid to its
 * right; when there are no students, the speaker is centered alone. onChangeSpeakerVideo stores
 * isContainPid and recomputes the speaker and student sizes, column and row counts and grid top
 * offset in onChangeColumns. It then writes params for every item in onChangeIndexAfter, which
 * reads those fields. The speaker size stays readable through getSpeakerWidth and getSpeakerHeight
 * until the next call.
 */
package com.quarero.layout;

import android.widget.RelativeLayout;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;

import java.util.List;

public class TkSpeakerVideoLayout {

    private double wRatio = RoomInfo.getInstance().getWid_ratio();
    private double hRatio = RoomInfo.getInstance().getHid_ratio();
    private int columns = 1;
    private int line = 1;
    private int stuSize;
    private int speakerWidth;
    private int speakerHeight;
    private int stuWidth;
    private int stuheight;
    private int stuParentTop;
    private boolean isContainPid;
    private static volatile TkSpeakerVideoLayout mInstance; //声明成 volatile

    private TkSpeakerVideoLayout() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static TkSpeakerVideoLayout getInstance() {
        if (mInstance == null) {
            synchronized (TkSpeakerVideoLayout.class) {
                if (mInstance == null) {
                    mInstance = new TkSpeakerVideoLayout();
                }
            }
        }
        return mInstance;
    }

    /**
     * stuSize leaves out the speaker: the first item with isContainPid, else the first teacher
     * without a vice camera. Returns true when the column count is unchanged.
     */
    private boolean onChangeColumns(List<VideoItemToMany> mData) {
        stuSize = mData.size();
        if (stuSize == 0) {
            return false;
        }
        for (VideoItemToMany item : mData) {
            if (isContainPid || item.role == 0 && item.tk_vicecamera == null) {
                stuSize -= 1;
                break;
            }
        }
        double ret1 = 1;
        int otherWidth = TKBaseActivity.mScreenValueWidth - 4 * TKBaseActivity.allMargin;
        int otherHight = TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - 2 * TKBaseActivity.allMargin;
        // With students, the speaker takes the full usable height at the ratio but at most two
        // thirds of the usable width, and the students share what is left.
        if (stuSize > 0) {
            speakerWidth = (int) (otherHight / hRatio * wRatio);
            if (speakerWidth > otherWidth * 2 / 3) {//横屏最大宽度
                speakerWidth = otherWidth * 2 / 3;
            }
            speakerHeight = (int) (speakerWidth * hRatio / wRatio);//计算的speaker高度
            stuWidth = TKBaseActivity.mScreenValueWidth - speakerWidth - 4 * TKBaseActivity.allMargin;//计算列数的stu的宽
            stuheight = TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - 2 * TKBaseActivity.allMargin + 2 * TKBaseActivity.videoMargin;
            // Adds a column until the rows times tile height plus margins fit stuheight. For
            // example, with a 2000x1000 screen, toolbar 100, allMargin 10, videoMargin 5 and ratio
            // 4:3, the speaker is 1173x879 and stuWidth is 787. Four students need 2371 in one
            // column but 595 in two, so columns is 2.
            while (Math.ceil(stuSize / ret1) * (((stuWidth / ret1 - 2 * TKBaseActivity.videoMargin) / wRatio) * hRatio + 2 * TKBaseActivity.videoMargin) > stuheight) {
                //计算学生列数
                ret1 += 1.0f;
            }
        } else {
            // Without students, the speaker fills the usable width, with its height capped by the
            // usable height and its width then recomputed from the ratio.
            speakerHeight = (int) (otherWidth * hRatio / wRatio);
            if (speakerHeight > otherHight) {
                speakerHeight = otherHight;
            }
            speakerWidth = (int) (speakerHeight * wRatio / hRatio);
        }
        boolean unchanged = columns == ret1;
        line = (int) Math.ceil(stuSize / ret1);
        stuParentTop = 0;
        // stuParentTop centers the student block vertically. In the example, two rows of 287 plus
        // 10 give 584, so the top is (1000-100-584)/2=158.
        if (stuSize > 0) {
            int stuItemHeight = (int) ((int) (stuWidth / ret1 - 2 * TKBaseActivity.videoMargin) / wRatio * hRatio);
            int pHeight = line * stuItemHeight + (line - 1) * 2 * TKBaseActivity.videoMargin;
            stuParentTop = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - pHeight) / 2;
        }
        columns = (int) ret1;//列数
        return unchanged;
    }

    /**
     * Zero until the first onChangeSpeakerVideo call, then the value from the latest one.
     */
    public int getSpeakerHeight() {
        return speakerHeight;
    }

    public int getSpeakerWidth() {
        return speakerWidth;
    }

    public void onRelease() {
        mInstance = null;
    }

    public void onAddVideo(String id, List<VideoItemToMany> mData) {
    }

    public void onDelVideo(String id, List<VideoItemToMany> mData) {
    }

    public void onChangeSpeakerVideo(List<VideoItemToMany> mData, boolean isContainPid) {
        this.isContainPid = isContainPid;
        onChangeColumns(mData);
        onChangeIndexAfter(0, mData);
    }

    private void onChangeIndexAfter(int index, List<VideoItemToMany> mData) {
        for (int i = 0; i < mData.size(); i++) {
            VideoItemToMany item = mData.get(i);
            if (i < index) continue;
            RelativeLayout.LayoutParams params;
            if (item.videoState == VideoState.defult) {
                params = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // With isContainPid only the first item is the speaker; otherwise every role 0 item
            // without a vice camera gets speaker params.
            if (isContainPid ? i == 0 : item.role == 0 && item.tk_vicecamera == null) {//主讲视频
                params.width = speakerWidth;
                params.height = speakerHeight;
                params.topMargin = (TKBaseActivity.mScreenValueHeight - TKBaseActivity.toolBarHeight - speakerHeight) / 2;//居中
                if (stuSize > 0) {
                    params.leftMargin = TKBaseActivity.allMargin * 2;//居左
                } else {
                    //没有学生时居中显示
                    params.leftMargin = (TKBaseActivity.mScreenValueWidth - speakerWidth) / 2;
                }
            } else {
                params.width = stuWidth / columns - 2 * TKBaseActivity.videoMargin;
                params.height = (int) (((params.width / wRatio) * hRatio));
                // Subtracting one when the speaker was counted out maps the first student after it
                // to grid index 0. In the example, i=3 gives index 2, row 1, column 0: a 383x287
                // tile at top 297+158=455 and left 1173+10+20=1203.
                int line_index = (i - (stuSize == mData.size() ? 0 : 1)) / columns;
                params.topMargin = line_index * (params.height + 2 * TKBaseActivity.videoMargin) + stuParentTop;//加上上一行的高度和行间距

                int left_width = 2 * TKBaseActivity.videoMargin + speakerWidth;
                int start_left = left_width + 2 * TKBaseActivity.allMargin;
                int col_index = (i - (stuSize == mData.size() ? 0 : 1)) % columns;//找到每行每个的索引值
                params.leftMargin = start_left + col_index * (params.width + 2 * TKBaseActivity.videoMargin);
            }
            // Items in the defult state apply the params to their parent view; other states pass
            // them to TkVideoZhanweiUtils.addZhanWei.
            if (item.videoState == VideoState.defult) {
                item.setParentLayoutParams(params);
            } else {
                TkVideoZhanweiUtils.addZhanWei(item, params);
            }
        }
    }
}
