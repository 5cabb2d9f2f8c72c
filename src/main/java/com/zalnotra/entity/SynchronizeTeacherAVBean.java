package com.zalnotra.entity;

/** The SynchronizeTeacherAV message: whether the teacher's audio and video reach every group. */
public class SynchronizeTeacherAVBean {
    private boolean synchronize;

    public boolean isSynchronize() {
        return synchronize;
    }
}
