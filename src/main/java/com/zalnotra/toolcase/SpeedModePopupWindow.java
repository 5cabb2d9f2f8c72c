package com.zalnotra.toolcase;

/**
 * Speed mode (students' videos are not received, to save bandwidth and CPU): the screen that
 * shows the speed-mode switch is told when the switch's window closes, so it unchecks its box.
 */
public class SpeedModePopupWindow {

    /** The room screen, told when the speed-mode window closes. */
    public interface CloseSpeedModeWindow {
        void close_speed_mode_window();
    }

    private static volatile SpeedModePopupWindow instance;
    private CloseSpeedModeWindow popupWindowClick;

    public static SpeedModePopupWindow getInstance() {
        if (instance == null) {
            synchronized (SpeedModePopupWindow.class) {
                if (instance == null) {
                    instance = new SpeedModePopupWindow();
                }
            }
        }
        return instance;
    }

    public void setPopupWindowClick(CloseSpeedModeWindow popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }
}
