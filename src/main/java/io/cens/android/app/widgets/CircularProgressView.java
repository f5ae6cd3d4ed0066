/*
 * Draws a ring-shaped progress indicator: a full circle in the track paint, then an arc in the
 * progress paint covering progress/max of the circle, both starting at the top. Colors, stroke
 * widths, progress and max start from defaults and are then replaced by styled attributes when the
 * view is inflated from XML, and the constructor builds both paints from whichever values remain.
 * onMeasure forces the view square and stores the padded bounds that onDraw draws into, so a
 * measure pass must come before drawing. The setters store progress or max and call invalidate to
 * redraw.
 */
package io.cens.android.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ftinc.kit.util.Utils;

import io.cens.family.R;

public class CircularProgressView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;

    private float progressStrokeWidth;
    private float trackStrokeWidth;
    private int progressColor;
    private int trackColor;
    private int max = 100;
    private int progress = 0;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defaults
        max = 100;
        // Defaults used as they are when attrs is null, as in the one-argument constructor.
        progressColor = resolveColor(R.color.colorPrimary);
        trackColor = resolveColor(R.color.grey_400);
        this.progressStrokeWidth = Utils.dpToPx(getContext(), 4);
        this.trackStrokeWidth = Utils.dpToPx(getContext(), 2);

        // Load Attributes
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);
            if(a != null){
                // Indexes 0 to 5 follow the order of the CircularProgressView styleable, and each
                // falls back to the same default set above.
                progress = a.getInteger(0, 0);
                max = a.getInteger(1, 100);
                progressColor = a.getColor(2, resolveColor(R.color.colorPrimary));
                trackColor = a.getColor(3, resolveColor(R.color.grey_400));

                // getDimensionPixelSize returns whole pixels, so the dp defaults are cast to int
                // to match.
                progressStrokeWidth = a.getDimensionPixelSize(4, (int) Utils.dpToPx(getContext(), 4));
                trackStrokeWidth = a.getDimensionPixelSize(5, (int) Utils.dpToPx(getContext(), 2));

                a.recycle();
            }
        }

        // initialize paints
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setColor(trackColor);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(trackStrokeWidth);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(progressStrokeWidth);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        // Height copies width, so the view is square whatever height spec the parent gave.
        final int height = width;

        // Rebuilt on every measure pass and inset by the padding on each side.
        this.bounds = new RectF(getPaddingLeft(),
                getPaddingTop(),
                width - getPaddingRight(),
                height - getPaddingBottom());

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A start angle of -90 degrees is twelve o'clock, and a 360 sweep draws the whole track.
        canvas.drawArc(bounds, -90, 360, false, trackPaint);

        // Zero or negative progress leaves only the track.
        if(progress > 0){
            // The float cast avoids integer division: progress 25 of max 100 gives 0.25, a 90
            // degree sweep clockwise from the top.
            float percent = progress / ((float) max);
            float sweep = 360 * percent;
            canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        }
    }

    private int resolveColor(int res){
        return getResources().getColor(res);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
