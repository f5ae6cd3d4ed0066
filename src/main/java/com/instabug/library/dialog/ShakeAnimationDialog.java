/*
 * Supplies the frame list for the shake variant of AnimationDialog. The constructor only forwards
 * the context and HTML message to the base class, which inflates the layout, shows the message and
 * hands the frames returned here to its animated view.
 */
package com.instabug.library.dialog;

import android.content.Context;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView;

public final class ShakeAnimationDialog extends AnimationDialog {
    /**
     * The base constructor calls getFrames() before this constructor body runs, so getFrames()
     * must work without any state of this class. It has none, as it builds its frames from
     * resource constants alone.
     */
    public ShakeAnimationDialog(Context context, String message) {
        super(context, message);
    }

    /**
     * Called from AnimationDialog's constructor, and builds a fresh array on each call. It holds
     * 31 frames that reference the shake drawables 1 through 31 in numeric order. The second
     * argument is 25 for the first thirty frames and 250 for the last. Summed over the array it
     * comes to 30 × 25 + 250 = 1000, and the closing frame's value is ten times that of any other.
     */
    @Override
    public final AnimatedImageView.Frame[] getFrames() {
        return new AnimatedImageView.Frame[] {
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_1, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_2, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_3, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_4, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_5, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_6, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_7, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_8, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_9, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_10, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_11, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_12, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_13, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_14, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_15, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_16, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_17, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_18, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_19, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_20, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_21, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_22, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_23, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_24, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_25, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_26, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_27, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_28, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_29, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_30, 25),
                new AnimatedImageView.Frame(R.drawable.instabug_img_shake_frame_31, 250)
        };
    }
}
