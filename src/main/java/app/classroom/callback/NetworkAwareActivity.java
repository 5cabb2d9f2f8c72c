/*
 * Base activity that records display metrics and listens for Wi-Fi and connectivity broadcasts
 * from onCreate until onDestroy, forwarding each change to onNetworkStateChanged for subclasses.
 * The receiver is unregistered in onDestroy only when the flag shows it was registered.
 */
package app.classroom.callback;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import receiver.NetworkStateReceiver;

/**
 注册网络状态变化广播，并把网络状态变化转给子类处理
 **/
public abstract class NetworkAwareActivity extends AppCompatActivity {
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    // 网络状态广播接收器
    public NetworkStateReceiver wifiStateReceiver;
    // 是否已经注册接受
    public boolean receiverRegistered = false;
    public int lastWidth;
    public int lastHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 注册网络状态变化广播
        wifiStateReceiver = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        // The flag guards onDestroy, since unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        receiverRegistered = true;
        wifiStateReceiver.listener = new NetworkStateReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean b) {
                onNetworkStateChanged(b);
            }
        };
    }

    /**
     * Empty by default; subclasses override it, connected being the flag the receiver passes on.
     */
    public void onNetworkStateChanged(boolean connected) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消网络切换广播接收器
        if (receiverRegistered) {
            unregisterReceiver(wifiStateReceiver);
        }
    }
}
