/*
 * Supplies the frame list for the two-finger left-swipe variant of AnimationDialog. The
 * constructor only forwards the context and HTML message to the base class, which inflates the
 * layout, shows the message and hands the frames returned here to its animated view.
 */
package com.instabug.library.dialog;

import android.content.Context;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView;

public final class SwipeAnimationDialog extends AnimationDialog {
    /**
     * The base constructor calls getFrames() before this constructor body runs, so getFrames()
     * must work without any state of this class. It has none, as it builds its frames from
     * resource constants alone.
     */
    public SwipeAnimationDialog(Context context, String message) {
        super(context, message);
    }

    /**
     * Called from AnimationDialog's constructor, and builds a fresh array on each call. It holds
     * 30 frames that reference the swipe drawables 1 through 30 in numeric order. The second
     * argument is 25 for the first twenty-nine frames and 125 for the last. Summed over the array
     * it comes to 29 × 25 + 125 = 850, and the closing frame's value is five times that of any
     * other.
     */
    @Override
    public final AnimatedImageView.Frame[] getFrames() {
        return new AnimatedImageView.Frame[] {
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_1, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_2, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_3, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_4, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_5, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_6, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_7, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_8, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_9, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_10, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_11, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_12, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_13, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_14, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_15, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_16, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_17, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_18, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_19, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_20, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_21, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_22, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_23, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_24, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_25, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_26, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_27, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_28, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_29, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_twoswipeleft_frame_30, 125)
        };
    }
}
