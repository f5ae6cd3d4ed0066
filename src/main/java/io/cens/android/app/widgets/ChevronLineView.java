package io.cens.android.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ftinc.kit.util.Utils;

import io.cens.family.R;

/**
 * Draws one faint horizontal line along the top or bottom edge, optionally bent into a chevron
 * under one of four equal columns.
 */
public class ChevronLineView extends View {


    private int position = 0;  // 0 = bottom line w/ top chevron, 1 = top line w/bottom chevron
    private int index = 0;    // 0 = no chevron, otherwise the column placement
    private boolean hasExplicitIndex;
    private Paint linePaint;
    private Path chevronPath;

    private float chevronSize;

    public ChevronLineView(Context context) {
        this(context, null);
    }

    public ChevronLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChevronLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load Attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChevronLineView, defStyleAttr, 0);
        if(a != null){
            // Styleable index 0 is the position and index 1 the column index. Both default to 0,
            // which gives a plain bottom line.
            position = a.getInt(0, 0);
            index = a.getInteger(1, 0);
            a.recycle();
        }

        chevronSize = Utils.dpToPx(getContext(), 16);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha(30);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.dpToPx(getContext(), 1));
        chevronPath = new Path();
    }

    public void setPosition(int position){
        this.position = position;
    }

    /**
     * Once called, the flag is never cleared, so later setIndex values are also taken as a pixel
     * x. Neither setter invalidates, so a change shows on the next draw.
     */
    public final void setExplicitIndex(int index){
        this.index = index;
        hasExplicitIndex = true;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();

        chevronPath.reset();

        // Vertical position of the line
        int sy;
        if(position == 0){
            // Inset by the stroke width so the line is not cut off at the view edge.
            sy = height - (int) linePaint.getStrokeWidth();
        }else{
            sy = (int) linePaint.getStrokeWidth();
        }

        // Move path's start position to edge
        chevronPath.moveTo(0, sy);

        // If there is no index, then just draw a straight line
        if(index == 0){
            chevronPath.lineTo(width, sy);
        }else {
            // If index exists, calculate the chevron's horizontal position
            final int f = width/4;
            // Centre of the column in a four-column split. For example, width 400 gives f = 100,
            // and index 2 gives x = 150.
            final int x = (index*f) - (f/2);

            // An explicit index is used directly as the x position
            int cx = hasExplicitIndex ? index : x;

            final int os = (int) (chevronSize/2);
            final int cy = (height/2) - (int)linePaint.getStrokeWidth();
            final int cys = position == 0 ? -1 : 1; // negates this vertical path on inverse path direction
            chevronPath.lineTo(cx-os, sy);
            // Both legs advance os, so the tip lands at cx and the line returns to sy. The chevron
            // points up for a bottom line and down for a top line.
            chevronPath.rLineTo(os, cys * cy);
            chevronPath.rLineTo(os, -cys * cy);
            chevronPath.lineTo(width, sy);
        }

        canvas.drawPath(chevronPath, linePaint);

    }

}
