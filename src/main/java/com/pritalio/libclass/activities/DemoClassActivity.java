/*
 * A class screen that applies the screenshot ban chosen at launch and asks for confirmation before
 * Back leaves it. It also reacts to messages sent from the page: quit shows an optional reason and
 * returns to the splash redirect screen, while join and refresh are only logged.
 */
package com.pritalio.libclass.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.classroom.callback.SplashRedirectActivity;

import com.pritalio.libclass.XdyClassManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoClassActivity extends XdyClassActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read from the singleton, so openClassActivity must set it before this screen
        // is created. FLAG_SECURE blocks screenshots and screen recording of this window.
        if(XdyClassManager.getInstance().screenshotsBanned) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            final AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
            aBuilder.setMessage("确定要退出APP吗？");
            aBuilder.setNegativeButton("取消", new CancelClickListener());
            aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            aBuilder.create().show();
            // Returning true consumes Back, so the activity stays open unless the positive button
            // is pressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void handleJsAction(String messageId, String data) {
        if("quit".equals(messageId)) {
            Log.i("xdylog", "js2Native，mssageId：quit");
            try {
                JSONObject object = new JSONObject(data);
                // For example, {"reason":"Class ended"} shows that text as a long toast. An empty
                // reason or a missing key shows nothing.
                if(object.has("reason")) {
                    String reason = object.optString("reason");
                    if(reason != null && !TextUtils.isEmpty(reason)) {
                        Toast.makeText(getBaseContext(), reason, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the redirect and finish below still run.
                e.printStackTrace();
            }
            startActivity(new Intent(this, SplashRedirectActivity.class));
            finish();
        } else if("join".equals(messageId)) {
            Log.i("xdylog", "js2Native，mssageId：joinClass");
        } else if("refresh".equals(messageId)) {
            Log.i("xdylog", "js2Native，mssageId：refresh");
        }
    }
}
