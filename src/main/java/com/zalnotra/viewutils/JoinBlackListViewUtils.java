/*
 * Keeps a single shared popup row that toggles whether a room user is on the blacklist, shown over
 * a list item. initPop must run first: it inflates the popup and installs the list's scroll
 * listener. showPopViewWithAnchorView adds the popup to the list's parent next to the chosen row
 * and records that row's position, the user and the window coordinates. While it is shown, each
 * scroll re-shows it at the same row or removes it once the row leaves the screen. A click flips
 * the user's "inblacklist" property locally and sends it through TKRoomManager.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.plusfunction.TkStatisticsManager;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

public class JoinBlackListViewUtils {
    /**
     * Being volatile lets the unlocked first check in getInstance see a fully built object.
     */
    private static volatile JoinBlackListViewUtils mInstance = null;
    TextView mTvJoinBlackList;
    String TAG = "JoinBlackListViewUtils";
    private View contentView = null;
    private ListView mListView = null;
    private boolean isFirstShow = true;
    private boolean isShow = false;
    int[] anchor = new int[2];
    int[] rootViewloca = new int[2];
    private int currentPosition;
    private RoomUser mRoomUser;

    /**
     * A second construction, made while an instance already exists, throws instead of creating
     * another copy.
     */
    private JoinBlackListViewUtils() {
        if (mInstance != null)
            throw new RuntimeException("instance is exist!");
    }

    /**
     * DCL获得单例
     */
    public static JoinBlackListViewUtils getInstance() {
        if (mInstance == null) {
            synchronized (JoinBlackListViewUtils.class) {
                if (mInstance == null) {
                    mInstance = new JoinBlackListViewUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the row view for currentPosition, or null when the list has no adapter. If the row
     * is on screen its child is reused: first visible 5 and 4 children give rows 5 to 8, so
     * position 7 maps to child 2. If the row is off screen, there is no view to anchor to and null
     * is returned.
     */
    private View getViewByPosition(ListView view) {
        int firstListItemPosition = view.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + view.getChildCount() - 1;
        if (view.getAdapter() == null) {
            return null;
        } else {
            if (currentPosition < firstListItemPosition || currentPosition > lastListItemPosition) {
                return null;
            } else {
                final int childIndex = currentPosition - firstListItemPosition;
                return view.getChildAt(childIndex);
            }
        }
    }

    /**
     * Moves the attached popup by setting RelativeLayout margins, so its layout params must be
     * RelativeLayout.LayoutParams or the cast fails. Left comes from the anchor's X in its own
     * parent. Top is the anchor's window Y minus the root's window Y: an anchor at 540 in a root
     * at 200 gives a topMargin of 340. Both arrays are filled by showPopViewWithAnchorView, which
     * must run first.
     */
    private void positionContentView(View anchor) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.leftMargin = (int) anchor.getX();
        // The parameter named anchor hides the field, so this.anchor is the int array of window
        // coordinates.
        layoutParams.topMargin = this.anchor[1] - rootViewloca[1];
        contentView.setLayoutParams(layoutParams);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Resets both flags and replaces any scroll listener already on the list. It also inflates a
     * new popup, which showPopViewWithAnchorView and the click handler then use.
     */
    public void initPop(final Context context, final ListView listView) {
        isShow = false;
        isFirstShow = true;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll step, so the popup follows its row by being
                // removed and re-added at the row's new spot.
                if (isShow) {
                    View viewByPosition = getViewByPosition(listView);
                    if (viewByPosition != null)
                        showPopViewWithAnchorView(viewByPosition, (ViewGroup) listView.getParent(), currentPosition, mRoomUser);
                    else
                        releaseView();
                }
            }
        });
        // It is inflated with no parent, so it has no layout params until root.addView supplies
        // them.
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_join_black_view, null);
        mTvJoinBlackList = contentView.findViewById(R.id.tv_join_black_list);
        mTvJoinBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the toggle, so a click both hides it and applies the
                // change.
                if (contentView.getParent() != null) {
                    isShow = false;
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }

                if (null == mRoomUser) {
                    return;
                }
                boolean isInBlackList = false;
                // A missing key counts as not blacklisted. A stored value that is not a Boolean
                // fails the cast, and a null value fails on unboxing.
                if (mRoomUser.getProperties().containsKey("inblacklist")) {
                    isInBlackList = (Boolean) mRoomUser.getProperties().get("inblacklist");
                }
                HashMap<String, Object> roomPropertyValue = new HashMap<>();
                roomPropertyValue.put("nickname", mRoomUser.getNickName());

                // The toast appears only when a user is being added to the blacklist.
                if (!isInBlackList) {
                    TKToast.customToast(context, context.getResources().getString(R.string.add_black_list_toast));
                }

                // Both branches store the new value in the local properties map and send nickname
                // plus the new flag through changeUserProperty for the user's peer id. Only the
                // statistics label differs: removal in the first branch, addition in the second.
                if (isInBlackList) {
                    Boolean isInBlack = false;
                    roomPropertyValue.put("inblacklist", isInBlack);
                    mRoomUser.getProperties().put("inblacklist", isInBlack);
                    String broadcasterId = mRoomUser.getPeerId();
                    TKRoomManager.getInstance().changeUserProperty(broadcasterId, "__allSuperUsers", roomPropertyValue);
                    TkStatisticsManager.getInstance().onEventUserListClick("click_sendmsg_authorizatio", "移除黑名单");
                } else {
                    Boolean isInBlack = true;
                    roomPropertyValue.put("inblacklist", isInBlack);
                    mRoomUser.getProperties().put("inblacklist", isInBlack);
                    String broadcasterId = mRoomUser.getPeerId();
                    TKRoomManager.getInstance().changeUserProperty(broadcasterId, "__allSuperUsers", roomPropertyValue);
                    TkStatisticsManager.getInstance().onEventUserListClick("click_sendmsg_authorizatio", "加入黑名单");
                }
            }
        });

    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * A touch outside the popup closes it. A touch inside runs the same toggle as a tap, which
     * also closes it.
     */
    public void onTouchHide(MotionEvent ev) {
        if (contentView == null || contentView.getParent() == null)
            return;
        if (!Tools.isInView(ev, contentView)) {
            releaseView();
        } else {
            mTvJoinBlackList.performClick();
        }
    }

    /**
     * It can be called when nothing is attached; isShow is cleared in every case.
     */
    public void releaseView() {
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        isShow = false;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns without changing any state when an argument is null or initPop has not run.
     */
    public void showPopViewWithAnchorView(final View anchorView, final ViewGroup root, final int position, final RoomUser roomUser) {
        if (anchorView == null || root == null || roomUser == null) {
            return;
        }
        if (contentView == null) {
            return;
        }
        // A View can have only one parent, and adding it again while it is still attached would
        // throw. So any earlier placement is removed first.
        if (contentView.getParent() != null) {
            isShow = false;
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }


        boolean isInBlackList = false;
        if (roomUser.getProperties().containsKey("inblacklist")) {
            isInBlackList = (Boolean) roomUser.getProperties().get("inblacklist");
        }

        // A blacklisted user gets the speak label and the removal icon; any other user gets the
        // add-to-blacklist label and icon.
        if (isInBlackList) {
            mTvJoinBlackList.setText(contentView.getContext().getString(R.string.speak));
            Drawable drawableLeft = contentView.getContext().getResources().getDrawable(
                    R.drawable.tk_remove_black_list);
            mTvJoinBlackList.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            mTvJoinBlackList.setText(contentView.getContext().getString(R.string.add_black_list));
            Drawable drawableLeft = contentView.getContext().getResources().getDrawable(
                    R.drawable.tk_join_black_list);
            mTvJoinBlackList.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        mRoomUser = roomUser;
        currentPosition = position;
        // The coordinates are recorded now, and positionContentView reads them later.
        anchorView.getLocationInWindow(anchor);
        root.getLocationInWindow(rootViewloca);
        root.addView(contentView);
        // The positioning is posted so that it runs after addView has attached the popup and given
        // it layout params.
        if (contentView.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            // align to the anchor once the view has been attached
            contentView.post(() -> positionContentView(anchorView));
        } else {
            contentView.bringToFront();
            contentView.setX(anchorView.getX());
            if (Tools.isPad(contentView.getContext())) {
                contentView.setY(anchor[1] + contentView.getHeight() + KeyBoardUtil.dp2px(root.getContext(), 10) - root.getTop());
            } else {
                // The popup is placed 1.5 of its height above the anchor, then moved down 8dp.
                // With an anchor at 500, a height of 40 and 8dp equal to 16px, the result is 500 -
                // 60 + 16 = 456. Multiplication binds tighter than the shift.
                contentView.setY(anchor[1] - (contentView.getHeight() * 3 >> 1) + KeyBoardUtil.dp2px(root.getContext(), 8));
            }
        }

        // isShow turns on the scroll follower; isFirstShow stays false from the first successful
        // display on.
        isShow = true;
        isFirstShow = false;
    }

    /**
     * Exposes the private positioning step, with the same requirements as positionContentView.
     */
    public static void alignPopToAnchor(JoinBlackListViewUtils utils, View anchor) {
        utils.positionContentView(anchor);
    }
}
