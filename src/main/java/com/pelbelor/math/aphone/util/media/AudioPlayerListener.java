/*
 * A contract with no behavior of its own. One MediaListener set with setListener hears start,
 * pause, stop and completion, while each play call passes its own FinishListener, and getState
 * reports the PlayState phase.
 */
package com.pelbelor.math.aphone.util.media;

/**
 * An audio player: plays a file or a stream, and tells a {@link MediaListener} how playing goes.
 */
public interface AudioPlayerListener {

    void setListener(MediaListener listener);

    void release();

    void pause();

    void resume();

    void stop();

    void play(String filepath, FinishListener finishListener);

    void playWithDuration(String filepath, int millisecond, FinishListener finishListener);

    void attachErrorListener();

    /**
     * Plays the cached copy of src if there is one, else streams src.
     */
    void playOrStream(String src, FinishListener finishListener, int duration);

    void restart();

    void reset();

    int getDuration();

    boolean isPlaying();

    PlayState getState();

    int getPosition();

    void seekTo(int time);

    void setSpeed(float speed);

    interface MediaListener {
        void onStart();

        void onPause();

        void onStop();

        void onComplete();
    }

    /**
     * Given with each call, unlike the single MediaListener held for the player.
     */
    interface FinishListener {
        void onFinish();
    }

    enum PlayState {
        MEDIA_IDE, MEDIA_PREPARED, MEDIA_STARTED, MEDIA_PAUSED, MEDIA_STOPED, MEDIA_FINISHED
    }
}
