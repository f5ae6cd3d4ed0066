/*
 * Shows a borderless dialog with no title: an HTML-formatted message under a frame animation whose
 * frames come from the subclass's getFrames(). Showing the dialog starts the animation and posts a
 * task on the description view that dismisses the dialog 4000 ms later, but only while the window
 * is still attached. Detaching cancels that task. dismiss() stops the animation thread, clears the
 * drawable callback and nulls the view reference, so a later onShow skips the animation entirely.
 */
package com.instabug.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView;

public abstract class AnimationDialog extends Dialog implements DialogInterface.OnShowListener {
    private String message;
    private boolean attached = false;
    private AnimatedImageView animationView;
    private Runnable dismissTask;

    public AnimationDialog(Context context, String message) {
        super(context, R.style.InstabugBorderlessDialog);
        this.message = message;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.instabug_lyt_dialog_animation);
        setOnShowListener(this);
        getContext().getResources();
        getContext().getPackageName();
        animationView = (AnimatedImageView) findViewById(R.id.animation_frame);
        // getFrames() runs inside this superclass constructor, so an override must not read fields
        // its own subclass constructor assigns.
        animationView.setFrames(getFrames());
        TextView desc = (TextView) findViewById(R.id.animation_description);
        desc.setText(Html.fromHtml(this.message));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // A second dismiss() finds animationView already null, so the access throws and the catch
        // leaves the field null. Any other failure during cleanup ends the same way.
        try {
            // Stop the frame animation thread and release the drawable
            AnimatedImageView view = this.animationView;
            view.running = false;
            if (view.animationThread != null) {
                view.animationThread.interrupt();
                view.animationThread = null;
            }
            this.animationView.getDrawable().setCallback(null);
            this.animationView = null;
        } catch (Exception e) {
            this.animationView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        this.attached = false;
        // The dismiss task was posted on this same view, so removing it here cancels a dismissal
        // still pending when the window goes away.
        findViewById(R.id.animation_description).removeCallbacks(dismissTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (animationView != null) {
            this.animationView.startAnimation();
            dismissTask = new Runnable() {
                @Override
                public final void run() {
                    // The attached flag stops a task that still runs after detachment from
                    // dismissing a dialog that is no longer in a window.
                    if (attached) {
                        dismiss();
                    }
                }
            };
            // Posting on the description view, rather than anywhere else, lets
            // onDetachedFromWindow cancel it through the same view.
            findViewById(R.id.animation_description).postDelayed(dismissTask, 4000L);
        }
    }

    public abstract AnimatedImageView.Frame[] getFrames();
}
