/*
 * Drawable Shape that rebuilds its hexagon Path whenever its bounds change, then draws that path
 * and uses it as the outline. The path is empty until onResize has run.
 */
package io.cens.android.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;

import com.ftinc.kit.util.Utils;

/**
 * Custom {@link Shape} that renders a hexagon rotated by 30 degrees.
 */
public final class HexagonShape extends Shape {

    private Matrix rotationMatrix = new Matrix();
    private Path path = new Path();

    private float sideLength;
    private float strokeInset;
    private float cornerPadding;

    public HexagonShape(Context context) {
        // Because the inset is zero, sideLength is exactly half the width.
        this.strokeInset = Utils.dipToPx(context, 0.0f);
        this.cornerPadding = Utils.dpToPx(context, 3);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(path, paint);
    }

    @Override
    public final void getOutline(Outline outline) {
        // setConvexPath exists only from Lollipop on, so on older versions the outline is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outline.setConvexPath(path);
        }
    }

    @Override
    protected final void onResize(float width, float height) {
        // For example, with width 100 and a zero inset: sideLength is 50, a = 50·√3/2 ≈ 43.3 and o
        // = 25, and the corners sit 50 from the centre (w, h).
        sideLength = width / 2 - strokeInset;
        float a = ((float) (sideLength * Math.sqrt(3) / 2));
        float o = sideLength / 2;
        float w = width / 2 + strokeInset / 2;
        float h = height / 2 + strokeInset / 2;

        // Resetting drops the previous size's segments so that repeated resizes do not pile up
        // outlines.
        path.reset();

        // Traces the six corners from the bottom point up the left side, over the top point and
        // down the right side.
        path.moveTo(w, h + sideLength);
        path.lineTo(w - a, h + o);
        path.lineTo(w - a, h - o);
        path.lineTo(w, h - sideLength);
        path.lineTo(w + a, h - o);
        path.lineTo(w + a, h + o);
        path.lineTo(w, h + sideLength);
        path.close();

        rotationMatrix.reset();
        // The 30-degree turn about the centre puts corners at w ± sideLength. The hexagon then
        // spans the full width and is sideLength·√3 tall, so a width of 100 gives about 86.6.
        rotationMatrix.postRotate(30, w, h);

        path.transform(rotationMatrix);
    }

}
