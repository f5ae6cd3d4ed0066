/*
 * Draws a full-view scrim with a transparent hole cut out of it. Each draw paints the scrim into
 * an offscreen bitmap, erases a shape there with a CLEAR-mode paint, and copies the bitmap onto
 * the view; shapeType picks the hole: 0 a circle from center and radius, 1 the rectangle from
 * setPunchRect, anything else none.
 */
package io.cens.android.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.cens.family.R;

public class PunchOutView extends View {

    private Paint clearPaint;

    public PointF center;
    public float radius;

    /**
     * Starts at 2, which matches no case, so no hole is cut until shapeType or setPunchRect
     * changes it.
     */
    public int shapeType = 2;

    private RectF punchRect;

    public PunchOutView(Context context) {
        this(context, null);
    }

    public PunchOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PunchOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initialize paint to clear to create punch-out effect
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bc = new Canvas(buffer);

        // draw the scrim color
        bc.drawColor(getResources().getColor(R.color.punch_out_scrim));

        switch(shapeType){
            case 0: // Circle
                // center must be set before drawing with shapeType 0, or this dereference throws.
                bc.drawCircle(center.x, center.y, radius, clearPaint);
                break;
            case 1: // Rect
                bc.drawRect(punchRect, clearPaint);
                break;
            default:
                break;
        }

        // draw the buffer onto the view
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    /**
     * Switches to the rectangle hole and keeps the given RectF reference, so later edits to it
     * show on the next redraw.
     */
    public void setPunchRect(RectF rect){
        shapeType = 1;
        punchRect = rect;
        invalidate();
    }
}
