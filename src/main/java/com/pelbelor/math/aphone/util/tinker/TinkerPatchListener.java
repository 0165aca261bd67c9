/*
 * Adds nothing to DefaultPatchListener; the constructor only passes the context on.
 */
package com.pelbelor.math.aphone.util.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Tinker's patch listener, with Tinker's own checks of a received patch.
 */
public class TinkerPatchListener extends DefaultPatchListener {

    public TinkerPatchListener(Context context) {
        super(context);
    }
}
