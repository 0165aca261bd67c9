// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which is not served here.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Full-window handling. The stand-in has no separate full-screen copy of the player: the player
 * laid out over the window (as in a detail activity) is itself the full-window player, and
 * going full screen hides the status and action bars around it.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoPlayer {

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always this player, while the library looks up a separate full-screen player in the window's
     * content view and gives null when none is showing.
     */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return this;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (statusBar) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && context instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) context).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        mIfCurrentIsFullscreen = true;
        return this;
    }

    /**
     * Hook for bringing the normal player back after full screen. With the player shown in place
     * there is no full-screen view to take down.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
    }
}
