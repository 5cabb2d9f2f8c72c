/*
 * Splash screen that marks its window secure, waits one second through a handler message and then
 * opens the classroom activity with a fixed classroom address before finishing itself.
 */
package app.classroom.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.pritalio.libclass.XdyClassManager;
import com.pritalio.libclass.activities.DemoClassActivity;

/**
 * 功能说明：闪屏页，延时后打开课堂
 */
public final class SplashRedirectActivity extends Activity {
    // 消息响应
    @SuppressLint("HandlerLeak")
    public final Handler handler = new SplashHandler();

    // 延时跳转
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Posts message 0 after 1000 ms; handleMessage acts only on what 0.
        this.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    // 延时到达后打开课堂页面
    @SuppressLint("HandlerLeak")
    private final class SplashHandler extends Handler {
        @Override
        @SuppressLint("HandlerLeak")
        public final void handleMessage(Message message) {

            int what = message.what;
            if (what == 0) {
                XdyClassManager instance = XdyClassManager.getInstance();
                Activity activity = SplashRedirectActivity.this;
                instance.openClassActivity(activity, DemoClassActivity.class,
                        /*课堂地址*/
                        "https://classroom.example/live/?urlPath=dev");
                // Finishing removes the splash from the back stack, so pressing Back in the
                // classroom does not return here.
                activity.finish();
            }
            super.handleMessage(message);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
