/*
 * Counts down once per timer run, sending the remaining count to a Handler in arg1 with what
 * MSG_WHAT and cancelling its timer when the count reaches zero.
 */
package com.pelbelor.math.aphone.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public static int MSG_WHAT = 1001;
    private int remaining = 60;
    private Handler handler;
    private Timer timer;

    public CountdownTask(Timer timer, Handler handler, int interval) {
        this.remaining = interval;
        this.handler = handler;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Decrements before sending, so interval 3 sends 2, 1 and 0.
        remaining--;
        Message message = Message.obtain();
        message.what = MSG_WHAT;
        message.arg1 = remaining;
        handler.sendMessage(message);
        if (remaining == 0) {
            timer.cancel();
        }
    }

    public int getRemaining() {
        return remaining;
    }
}
