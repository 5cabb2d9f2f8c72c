/*
 * Toasts a short network warning when a connectivity broadcast arrives and the device then has no
 * internet.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.utils.DeviceUtils;
import com.zendavo.chinese.R;

/**
 * 网络监听广播: registered app-wide by AppLifecycleDelegate; tells the user when the network is lost.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the connectivity action is handled; any other intent returns at once, and a change
        // that restores the network shows nothing.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        if (!DeviceUtils.hasInternet(context)) {
            ToastUtils.showShort(context.getString(R.string.tips_network));
        }
    }
}
