package com.zalnotra.ui.activity;

import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;

// Utility for checking the current user's properties
public final class UserPropertyUtil {

    // Checks whether the given property of the current user is true
    public static boolean isSelfPropertyTrue(String property) {
        // The raw property value, whatever its type, is judged by Tools.isTure.
        return Tools.isTure(TKUserUtil.mySelf().getProperties().get(property));
    }

}
