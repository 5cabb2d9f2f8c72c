/*
 * Extends the web classroom with the app's own page actions. It sets the secure window flag when
 * XdyClassManager bans screenshots. When the page sends a quit message, it shows any reason as a
 * long toast and then finishes.
 */
package com.example.xdysdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pritalio.libclass.XdyClassManager;
import com.pritalio.libclass.activities.XdyClassActivity;

/**
 * The app's web classroom, opened from a lesson (CourseActivity) or a web replay
 * (ReviewCourseActivity); the page's quit returns to that screen.
 */
public class ClassActivity extends XdyClassActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots.
        if (XdyClassManager.getInstance().screenshotsBanned) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void handleJsAction(String messageId, String data) {
        Log.i("xdylog", "js2Native，mssageId：" + messageId);
        if ("quit".equals(messageId)) {
            try {
                // A malformed or empty data string only loses the toast, because the catch below
                // still lets finish run.
                JSONObject object = JSON.parseObject(data);
                String reason = object == null ? null : object.getString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    Toast.makeText(getBaseContext(), reason, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }
}
