package com.zalnotra.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorConversionUtilTest {

    /** The custom colour picker's text: each component has its own two digits. */
    @Test
    public void rgbToHexPadsEachComponent() {
        assertEquals("#ff0080", ColorConversionUtil.rgbToHex(255, 0, 128));
        assertEquals("#0a0b0c", ColorConversionUtil.rgbToHex(10, 11, 12));
    }
}
