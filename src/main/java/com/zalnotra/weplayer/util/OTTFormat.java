package com.zalnotra.weplayer.util;

public class OTTFormat {

    /**
     * The number in a preview file name part, 0 when it is not a number.
     */
    public static int convertInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
