/*
 * Runs a bound service that shows an ongoing screen-share notification and, on Android O and
 * later, puts itself in the foreground with that notification. A client binds, gets the
 * LocalBinder and calls onNotify with an intent whose KEY extra names the activity that tapping
 * the notification should reopen. Both onDestroy and onTaskRemoved cancel notification 10010 and
 * leave the foreground state if onNotify entered it. The manager field is set in onCreate, which
 * the system runs before any binder is handed out, so onNotify can use it.
 */
package com.zalnotra.screenshare;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.zalnotra.R;
import com.zalnotra.tools.FunctionSetManage;

public class ScreenService extends Service {

    /**
     * Extra key under which the caller stores the fully qualified class name of the activity to
     * reopen from the notification.
     */
    public static final String KEY = "ClassName";
    private final IBinder mBinder = new LocalBinder();
    private NotificationManager manager;
    /**
     * Set only after startForeground in onNotify, so teardown calls stopForeground only when the
     * foreground state was entered.
     */
    private boolean isStartFore;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Id 10010 matches onNotify. Cancelling covers the pre-O path that used notify, and
        // clearing the flag makes a later teardown after onTaskRemoved skip stopForeground.
        if (manager != null)
            manager.cancel(10010);
        if (isStartFore)
            stopForeground(true);
        isStartFore = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (manager != null)
            manager.cancel(10010);
        if (isStartFore)
            stopForeground(true);
        isStartFore = false;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public class LocalBinder extends Binder {

        public ScreenService getService() {
            return ScreenService.this;
        }

        /**
         * 正在运行的通知
         */
        public void onNotify(Intent intent, Context context) {
            Notification.Builder builder = new Notification.Builder(context);

            Intent notificationIntent;
            try {
                // A missing KEY extra gives Class.forName a null name, which throws
                // NullPointerException. In that case, and for an unknown class, an empty intent is
                // used so the notification is still posted.
                notificationIntent = new Intent(context, Class.forName(intent.getStringExtra(KEY)));
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
                notificationIntent = new Intent();
            }
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Notification.Builder setters return the same builder, so nbuilder and builder are
            // one object and the later setChannelId still applies to nbuilder.build().
            Notification.Builder nbuilder = builder.setTicker(getString(FunctionSetManage.getInstance().getAppName()))
                    .setSmallIcon(FunctionSetManage.getInstance().getAppLogo())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(getString(FunctionSetManage.getInstance().getAppName()))
                    .setContentText(getString(R.string.back_hint, getString(FunctionSetManage.getInstance().getAppName())));

            // From Android O a channel is needed, and startForeground both shows the notification
            // and keeps the service in the foreground. Older versions only post it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_SHARE_ID",
                        "CHANNEL_SHARE_ID",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                manager.createNotificationChannel(notificationChannel);
                builder.setChannelId("CHANNEL_SHARE_ID");
                startForeground(10010, nbuilder.build());
                isStartFore = true;
            } else {
                manager.notify(10010, nbuilder.build());
            }

        }


    }
}
