// Stand-in for 52Kit (com.ftinc:kit, not the real library): a centred column that shows a progress
// spinner while loading and, once set empty, its icon (android:src) and message (android:text).
package com.ftinc.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyView extends LinearLayout {

    // obtainStyledAttributes wants the ids in ascending order: src (0x01010119) before text (0x0101014f)
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView message;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        progress = new ProgressBar(context);
        icon = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable drawable = a.getDrawable(0);
        CharSequence text = a.getText(1);
        a.recycle();
        icon.setImageDrawable(drawable);
        message.setText(text);

        // Loading until setEmpty() is called
        icon.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
    }

    /** Leaves the loading state: hides the spinner and shows the icon (if any) and the message. */
    public void setEmpty() {
        progress.setVisibility(View.GONE);
        icon.setVisibility(icon.getDrawable() != null ? View.VISIBLE : View.GONE);
        message.setVisibility(View.VISIBLE);
    }
}
