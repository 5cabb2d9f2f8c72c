/* Stand-in for the Aliyun SLS log producer's TimeUtils (that SDK is not served in this form): its one
 * caller (DispatchRunnable's default branch, which no constructor in use reaches) hands it a string
 * and a string array; the log service is not rebuilt, so it does nothing. */
package thirdpatry.aliyun.sls.android.producer.utils;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static void a(String value, String[] values) {
    }
}
