/*
 * Shared listener for a confirm button and list item taps, where the int type and two untyped
 * fields decide which handler runs. onConfirm ignores type and always treats activity as a
 * CommonDialog and publicParam as the host Activity, sending the user toward overlay permission
 * settings. onItemClick forwards the tap, along with both stored objects as needed, to a static
 * handler on the class its type selects. A type paired with objects of the wrong classes fails
 * with ClassCastException at the cast.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.StudyTestDialogFragment;
import listener.OptionClickListener;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import app.store.WindowHelper;

import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.ui.adapter.MediaSpeedAdapter;
import com.zendavo.chinese.mvp.ui.adapter.StudyTestAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.toolcase.VoiceAnswerSelectPopWindow;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.viewutils.VideoSpeedUtil;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.widget.CustomPopupWindow;

import java.util.Arrays;
import java.util.List;


public final class MultiActionListener implements OptionClickListener, BaseRecyclerViewAdapter.OnItemClickListener {
    public final int type;
    public final Object activity;
    /**
     * Its meaning depends on the path: the host Activity for onConfirm, and a listener or a
     * TextView for onItemClick.
     */
    public final Object publicParam;

    public MultiActionListener(int type, Object activity, Object object){
        this.type = type;
        this.activity = activity;
        this.publicParam = object;
    }

    @Override
    public void onConfirm() {
        DialogFragment dialog = (CommonDialog) activity;
        Activity hostActivity = (Activity) publicParam;
        // The dialog is dismissed first on every SDK level, including below 23, where nothing else
        // happens.
        dialog.dismiss();
        int sdkInt = WindowHelper.sdkVersion;
        // Open the overlay permission settings for this app
        if (sdkInt >= 26) {
            // On API 26 and up the system settings page opens directly, and its result comes back
            // to the host activity with request code 100. API 23 to 25 use the helper instead.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            // The package URI points the settings page at this app's own entry rather than the
            // full list of apps.
            intent.setData(Uri.fromParts("package", hostActivity.getPackageName(), null));
            hostActivity.startActivityForResult(intent, 100);
        } else if (sdkInt >= 23) {
            PermissionUtil.gotoPermission(hostActivity);
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Type 5 expects a ToolsPaintPopupWindow (its font sizes), type 6 a VoiceAnswerSelectPopWindow
        // listener, and every other type expects a TextView as publicParam.
        switch (type) {
            case 5:
                ToolsPaintPopupWindow.selectPaintWidth((ToolsPaintPopupWindow) activity, adapter, view, position);
                break;
            case 6:
                VoiceAnswerSelectPopWindow.onItemClick((VoiceAnswerSelectPopWindow) activity, (VoiceAnswerSelectPopWindow.OnItemClickListener) publicParam, adapter, view, position);
                break;
            default:
                VideoSpeedUtil.onItemClick((VideoSpeedUtil) activity, (TextView) publicParam, adapter, view, position);
                break;
        }
    }
}
