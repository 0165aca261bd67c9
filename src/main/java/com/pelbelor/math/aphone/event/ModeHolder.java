package com.pelbelor.math.aphone.event;

public class ModeHolder {
    public static final int MODE_GESTURE_LOCK_SUCCESS = 1;
    public static final int MODE_POST_NOTIFY = 2;
    public int mode;
    public String nameTag;
    public String jsUrl;

    /**
     * Only mode is set here; nameTag and jsUrl stay null until assigned.
     */
    public ModeHolder(int mode) {
        this.mode = mode;
    }
}
