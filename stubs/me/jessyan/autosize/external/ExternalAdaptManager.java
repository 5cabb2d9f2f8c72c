/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served): written from the callers in this tree. */
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

/** The screens that keep the system density. */
public final class ExternalAdaptManager {
    private final List<String> mCancelAdaptList = new ArrayList<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (targetClass == null) throw new NullPointerException("targetClass == null");
        mCancelAdaptList.add(targetClass.getCanonicalName());
        return this;
    }
}
