package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.Trophy;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Giving trophies: the room's trophies (RoomInfo.getTrophyList) are preloaded, their pictures
 * listed in trophy_icon (the video tiles and the member list show the picture when the room has a
 * single trophy), and the picker popup lets the teacher choose the trophy for the chosen users.
 */
public class SendGiftPopUtils {

    /** Picture addresses of the room's trophies, in list order. */
    public static List<String> trophy_icon = new ArrayList<>();

    private final Activity activity;
    private PopupWindow popupWindow;

    public SendGiftPopUtils(Activity activity) {
        this.activity = activity;
    }

    /** Lists the trophies' pictures and loads them into the image cache. */
    public void preLoadImage() {
        trophy_icon.clear();
        for (Trophy trophy : RoomInfo.getInstance().getTrophyList()) {
            trophy_icon.add(trophy.getTrophyimg());
            Glide.with(activity).load(trophy.getTrophyimg()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        }
    }

    /** Gives the users one trophy of this kind. */
    public void sendGift(Trophy trophy, HashMap<String, RoomUser> users) {
        RoomOperation.getInstance().sendGift(users, giftInfo(trophy), activity);
    }

    /**
     * Shows the trophy picker, width wide (height, the room left for it, is not needed by a
     * single row), centred over anchor. rewardAll gives the chosen
     * trophy to all the users at once (the "reward everyone" button). The fifth and sixth
     * arguments (false and 0 at every call site) are not read.
     */
    public void showSendGiftPop(int width, int height, RelativeLayout anchor, HashMap<String, RoomUser> users,
                                boolean unused, int unusedIndex, boolean rewardAll) {
        dismiss();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.HORIZONTAL);
        list.setGravity(Gravity.CENTER);
        list.setBackgroundColor(Color.WHITE);
        int pad = KeyBoardUtil.dp2px(activity, 8);
        for (Trophy trophy : RoomInfo.getInstance().getTrophyList()) {
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(activity);
            Glide.with(activity).load(trophy.getTrophyimg()).into(image);
            int size = KeyBoardUtil.dp2px(activity, 48);
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setText(trophy.getTrophyname());
            name.setTextColor(Color.BLACK);
            item.addView(name);
            item.setOnClickListener(v -> {
                if (rewardAll) {
                    RoomOperation.getInstance().sendGiftrewardAll(users, giftInfo(trophy), activity);
                } else {
                    sendGift(trophy, users);
                }
                dismiss();
            });
            list.addView(item);
        }
        popupWindow = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** On leaving the room: closes the picker and drops the trophy pictures from memory. */
    public void deleteImage(Activity activity) {
        dismiss();
        trophy_icon.clear();
        Glide.get(activity).clearMemory();
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private static HashMap<String, Object> giftInfo(Trophy trophy) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("trophyname", trophy.getTrophyname());
        info.put("trophyimg", trophy.getTrophyimg());
        info.put("trophyvoice", trophy.getTrophyvoice());
        info.put("trophyeffect", trophy.getTrophyeffect());
        return info;
    }
}
