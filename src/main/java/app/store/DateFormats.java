package app.store;

/** Date helpers of the class lists; times come from the server as "yyyy-MM-dd HH:mm:ss". */
public final class DateFormats {

    private DateFormats() {
    }

    /** Whether the class time falls on the same calendar day as the server's current time. */
    public static boolean isToday(String dateTime, String currentDateTime) {
        if (dateTime == null || currentDateTime == null || dateTime.length() < 10 || currentDateTime.length() < 10) {
            return false;
        }
        return dateTime.substring(0, 10).equals(currentDateTime.substring(0, 10));
    }
}
