// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which is not served here.
package com.shuyu.gsyvideoplayer;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Base of an activity showing one player: it applies the subclass's options to the subclass's
 * player, receives the player's events, and pauses, resumes and releases the player with the
 * activity.
 */
public abstract class GSYBaseActivityDetail extends AppCompatActivity implements VideoAllCallBack {

    public abstract GSYBaseVideoPlayer getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /**
     * Called when the user asks for full screen.
     */
    public abstract void clickForFullScreen();

    /**
     * Whether the screen turns with the device.
     */
    public abstract boolean getDetailOrientationRotateAuto();

    /**
     * Only sets the sensor orientation; the library's initVideo also wires the full-screen button
     * to call clickForFullScreen, which nothing in this stub calls.
     */
    public void initVideo() {
        if (getDetailOrientationRotateAuto()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    @Override
    protected void onPause() {
        super.onPause();
        getGSYVideoPlayer().onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGSYVideoPlayer().onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getGSYVideoPlayer().release();
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
