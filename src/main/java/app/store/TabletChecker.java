/*
 * Treats a device as a tablet if the system screen size is large or bigger, or if it has no
 * telephony radio.
 */
package app.store;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class TabletChecker {
    public static boolean isTablet(Context context) {
        // Read from system resources, so it does not depend on the passed context's configuration.
        int screenLayout = Resources.getSystem().getConfiguration().screenLayout;// screenLayout包含屏幕尺寸信息
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;// 作掩码处理
        // True for SCREENLAYOUT_SIZE_LARGE and XLARGE, since those are the two highest size
        // values.
        boolean isLargeScreenSize = (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE);// 是否为大尺寸屏幕

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a phone type counts as a tablet even on a small screen, because the two
        // tests are ORed.
        boolean isNoCallPhone = tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;// 不能打电话
        return isLargeScreenSize || isNoCallPhone;
    }
}
