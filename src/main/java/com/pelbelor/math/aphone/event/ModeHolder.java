package com.pelbelor.math.aphone.event;

public class ModeHolder {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public int mode;
    public String title;
    public String imageUrl;

    /**
     * Only mode is set here; title and imageUrl stay null until assigned.
     */
    public ModeHolder(int mode) {
        this.mode = mode;
    }
}
