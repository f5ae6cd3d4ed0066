// Stand-in for the bug-report library's frame-animation view (not the real library): an ImageView that
// shows its frames in turn, each for its duration in milliseconds, over and over on a thread of its own
// until running is cleared or the thread is interrupted.
package com.instabug.library.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {

    public volatile boolean running;
    public Thread animationThread;
    private Frame[] frames = new Frame[0];

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frames to play; the first one shows at once. */
    public void setFrames(Frame[] frames) {
        this.frames = frames;
        if (frames.length > 0) {
            setImageResource(frames[0].resId);
        }
    }

    /** Plays the frames from the first, in a loop. */
    public void startAnimation() {
        if (running || frames.length == 0) {
            return;
        }
        running = true;
        final Frame[] played = frames;
        animationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; running; i = (i + 1) % played.length) {
                        final int resId = played[i].resId;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (running) {
                                    setImageResource(resId);
                                }
                            }
                        });
                        Thread.sleep(played[i].duration);
                    }
                } catch (InterruptedException stopped) {
                    // stopped by the owner
                }
            }
        }, "AnimatedImageView");
        animationThread.start();
    }

    /** One picture and how long it shows, in milliseconds. */
    public static class Frame {
        final int resId;
        final int duration;

        public Frame(int resId, int duration) {
            this.resId = resId;
            this.duration = duration;
        }
    }
}
