package com.zalnotra.toolcase;

import android.os.SystemClock;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.utils.TKUserUtil;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The timer: counts a number of minutes down. Starting asks the room for its time (UpdateTime to
 * oneself); the countdown then runs from the room's time (updateTime), so every client ends
 * together.
 */
public class TimerPopupWindow extends ToolWindow {
    private static TimerPopupWindow instance;
    /** True while the timer counts and wants the room's time. */
    public static boolean isUpdateTime;
    private int minutes = 5;
    private long endTime;
    private long serverTime;
    private long serverTimeAt;

    public static synchronized TimerPopupWindow getInstance() {
        if (instance == null) {
            instance = new TimerPopupWindow();
        }
        return instance;
    }

    public boolean isShow() {
        return windowShowing();
    }

    @Override
    protected int titleRes() {
        return R.string.topic_timer;
    }

    @Override
    protected void addButtons() {
        addButton(R.string.toolbox_add_minute, v -> {
            if (!isUpdateTime) {
                minutes++;
                show(minutes * 60L);
            }
        });
        addButton(R.string.toolbox_start, v -> start());
        show(minutes * 60L);
    }

    void start() {
        isUpdateTime = true;
        endTime = 0;
        TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", TKUserUtil.mySelf().getPeerId(), new JSONObject(), false, null, null);
    }

    /** The room's time (seconds) arrived: the first one after start fixes the end. */
    public void updateTime(long ts) {
        serverTime = ts;
        serverTimeAt = SystemClock.elapsedRealtime();
        if (endTime == 0) {
            endTime = ts + minutes * 60L;
        }
        tick();
    }

    private void tick() {
        if (!isUpdateTime || textView == null) {
            return;
        }
        long now = serverTime + (SystemClock.elapsedRealtime() - serverTimeAt) / 1000;
        long left = Math.max(0, endTime - now);
        show(left);
        if (left == 0) {
            isUpdateTime = false;
        } else {
            textView.postDelayed(this::tick, 1000);
        }
    }

    private void show(long seconds) {
        textView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onClose() {
        isUpdateTime = false;
        endTime = 0;
        dismiss();
        ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.timer);
    }
}
