/*
 * Carries one flag, false by default, read through isSynchronize and set through setSynchronize.
 */
package com.zalnotra.entity;

import java.util.List;

/** Body of the SynchronizeTeacherAV message. */
public class SynchronizeTeacherAVBean {
    private boolean synchronize;

    public boolean isSynchronize() {
        return synchronize;
    }

    public void setSynchronize(boolean synchronize) {
        this.synchronize = synchronize;
    }
}
