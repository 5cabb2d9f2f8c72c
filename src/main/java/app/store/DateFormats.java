package app.store;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss"): a class time is today when it falls on
 * the same day as the server's current time.
 */
public final class DateFormats {
    private DateFormats() {
    }

    public static boolean isToday(String dateTime, String currentDate) {
        if (dateTime == null || currentDate == null || dateTime.length() < 10 || currentDate.length() < 10) {
            return false;
        }
        return dateTime.substring(0, 10).equals(currentDate.substring(0, 10));
    }
}
