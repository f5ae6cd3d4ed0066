package io.cens.android.app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.utils.MapUtils;
import io.cens.family.R;

/**
 * A hexagonal {@link android.widget.ImageView}
 *
 */
public class HexagonImageView extends ImageView {

    /**
     * Only seeds the border and shadow paint color in the constructor; setBorderColor changes that
     * paint directly and leaves this field as it was.
     */
    private int fillColor;

    /**
     * Insets both hexagons: the outer radius is half the width minus this, and the inner radius is
     * this much smaller again.
     */
    private float borderWidth;
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    private String placeholderText;
    private int placeholderTextColor;
    private float placeholderTextSize;
    private int placeholderBackgroundColor;
    private int placeholderIconColor;
    /**
     * -1 means no icon; any other value is loaded as a drawable resource in onDraw.
     */
    private int placeholderIcon;
    /**
     * -1 means the icon is drawn at its own size, centered; any other value scales it into a
     * square of this size.
     */
    private float placeholderIconSize;

    private Paint imagePaint;
    private Paint shadowPaint;
    private Paint placeholderTextPaint;
    private Paint placeholderIconPaint;

    private Path outerPath;
    private Path innerPath;

    private Bitmap contentBitmap;
    private BitmapShader shader;

    /**
     * Inner size, the measured size minus the border on both sides; set only in onMeasure and 0
     * before it.
     */
    private int viewWidth;
    private int viewHeight;
    private float radius;

    private Matrix rotationMatrix;

    /**
     * Constructor
     *
     * @param context the context
     */
    public HexagonImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HexagonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public HexagonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // get attributes if non null
        if (attrs != null) {
            // Indices 0 to 13 below are positions in the styleable array, so reordering its
            // attributes changes which value each getter reads.
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HexagonImageView, defStyle, 0);
            if (ta != null) {

               // get the style params
                fillColor = ta.getColor(0, Color.WHITE);

                borderWidth = ta.getDimension(1,
                        Utils.dpToPx(getContext(), 6.0f));
                cornerRadius = ta.getDimension(2,
                        Utils.dpToPx(getContext(), 3.0f));

                shadowRadius = ta.getDimension(3,
                        Utils.dpToPx(getContext(), 2.0f));
                shadowDx = ta.getDimension(4,
                        Utils.dpToPx(getContext(), 1.0f));
                shadowDy = ta.getDimension(5,
                        Utils.dpToPx(getContext(), 1.0f));
                shadowColor = ta.getColor(6, Color.BLACK);

                placeholderText = ta.getString(7);
                placeholderTextColor = ta.getColor(8, Color.BLACK);
                placeholderTextSize = ta.getDimension(9,
                        Utils.spToPx(getContext(), 14.0f));
                placeholderIcon = ta.getResourceId(10, -1);
                placeholderIconColor = ta.getColor(11,
                        Color.BLACK);
                placeholderIconSize = ta.getDimension(12, -1);
                placeholderBackgroundColor = ta.getColor(13,
                        Color.WHITE);

                // Every value has been copied into fields by now, so the array can go back to the
                // pool.
                ta.recycle();
            } else {
                // apply the default styles
                applyDefaults();
            }
        } else {

            // apply default styles
            applyDefaults();
        }

        setAlpha(0.9999999f);

        // Build the image painter
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        // Both paints use the same corner radius so the image's rounded edge follows the border's
        // rounded edge.
        imagePaint.setPathEffect(new CornerPathEffect(cornerRadius));

        // Shadow painter
        shadowPaint = new Paint();
        shadowPaint.setColor(fillColor);
        shadowPaint.setAntiAlias(true);
        // A shadow layer on shape drawing is only rendered with a software layer, so the view
        // switches to one here.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setPathEffect(new CornerPathEffect(cornerRadius));

        // Placeholder Text Painter
        placeholderTextPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        placeholderTextPaint.setColor(placeholderTextColor);
        placeholderTextPaint.setTextAlign(Paint.Align.CENTER);
        placeholderTextPaint.setTextSize(placeholderTextSize);

        // Placeholder Icon Painter
        placeholderIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN recolors every visible pixel of the icon with the icon color and keeps the icon's
        // own alpha.
        placeholderIconPaint.setColorFilter(new PorterDuffColorFilter(placeholderIconColor, PorterDuff.Mode.SRC_IN));

        // Create a matrix to rotate our hexagon clip points to vertical
        rotationMatrix = new Matrix();

        // Build out the clip paths
        innerPath = new Path();
        outerPath = new Path();
    }

    /**
     * Apply the default parameters
     */
    private void applyDefaults() {
        fillColor = Color.WHITE;

        borderWidth = Utils.dipToPx(getContext(), 6.0f);
        cornerRadius = Utils.dpToPx(getContext(), 3.0f);

        shadowRadius = Utils.dpToPx(getContext(), 2.0f);
        shadowDx = Utils.dpToPx(getContext(), 1.0f);
        shadowDy = Utils.dpToPx(getContext(), 1.0f);
        shadowColor = Color.BLACK;

        placeholderTextColor = Color.BLACK;
        placeholderTextSize = Utils.spToPx(getContext(), 14.0f);
        placeholderBackgroundColor = Color.WHITE;

        placeholderIcon = -1;
        placeholderIconColor = Color.BLACK;
        placeholderIconSize = -1;
    }

    /**
     * Set the shadow depth of this hexagon layout
     *
     * @param radius the radius
     */
    public final void setShadow(float radius, int shadowColor) {
        // The offsets are zeroed, so a shadow set here spreads evenly around the hexagon, unlike
        // the offsets from attributes.
        this.shadowRadius = radius;
        this.shadowDx = 0;
        this.shadowDy = 0;
        this.shadowColor = shadowColor;
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, this.shadowColor);
        this.invalidate();
    }

    /**
     * Set corner radius
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Both paints get a fresh effect so the border and image corners stay matched.
        this.imagePaint.setPathEffect(new CornerPathEffect(this.cornerRadius));
        this.shadowPaint.setPathEffect(new CornerPathEffect(this.cornerRadius));
        this.invalidate();
    }

    /**
     * Set border Width
     */
    public void setBorderWidth(float width) {
        // Only redraws; the paths are built in onMeasure, so a new width changes the geometry
        // after the next measure pass.
        this.borderWidth = width;
        this.invalidate();
    }

    /**
     * Set border Color
     *
     * @param color the color
     */
    public void setBorderColor(int color) {
        if (shadowPaint != null) {
            this.shadowPaint.setColor(color);
        }
        this.invalidate();
    }

    /**
     * Set the placeholder text
     *
     * @param text the text
     */
    public void setPlaceholderText(String text) {
        this.placeholderText = text;
        this.invalidate();
    }

    /**
     * Set the placeholder text size
     *
     * @param spSize the text size
     */
    public void setPlaceholderTextSize(float spSize) {
        // The value goes straight to Paint.setTextSize, which takes pixels; the
        // placeholderTextSize field is not updated.
        this.placeholderTextPaint.setTextSize(spSize);
        this.invalidate();
    }

    /**
     * Set the placeholder text color
     *
     * @param colorId the color id
     */
    public void setPlaceholderTextColor(int colorId) {
        // Takes a color resource id and resolves it here, unlike setBorderColor, which takes a
        // color value.
        this.placeholderTextColor = getResources().getColor(colorId);
        this.placeholderTextPaint.setColor(this.placeholderTextColor);
        this.invalidate();
    }

    /**
     * Set the placeholder icon drawable when the image is null
     *
     * @param resId the drawable resource id
     */
    public void setPlaceholderIcon(int resId) {
        // Used only while getDrawable() returns null.
        this.placeholderIcon = resId;
        this.invalidate();
    }

    /**
     * Set the background color used when drawing the placeholder items, set
     * to {@link Color#TRANSPARENT} for no background
     *
     * @param color the color
     */
    public void setPlaceholderBackgroundColor(int color) {
        this.placeholderBackgroundColor = color;
        this.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Content comes from the drawable first, then the placeholder icon, then the placeholder
        // text. If none applies, the last contentBitmap is drawn again.
        Bitmap bitmap = null;


        // A drawable to base our content bitmap around
        Drawable bitmapSource = getDrawable();
        if (bitmapSource != null) {

            if (bitmapSource instanceof BitmapDrawable) {
                BitmapDrawable drawable = (BitmapDrawable) bitmapSource;
                if (drawable.getBitmap() != null) {
                    bitmap = drawable.getBitmap();
                }
            }

            if (bitmap == null) {

                // If we can't get a bitmap, draw the drawable to a bitmap
                int width = 1;
                int height = 1;
                if (bitmapSource.getIntrinsicWidth() > 0
                        && bitmapSource.getIntrinsicHeight() > 0) {
                    width = bitmapSource.getIntrinsicWidth();
                    height = bitmapSource.getIntrinsicHeight();
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapSource.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                bitmapSource.draw(bitmapCanvas);
            }
            contentBitmap = bitmap;
        } else if (placeholderIcon != -1) {

            // We are going to draw the icon to a bitmap (if not null)
            bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            if (placeholderBackgroundColor != Color.TRANSPARENT) {
                bitmapCanvas.drawColor(placeholderBackgroundColor);
            }
            Drawable iconSource = getContext().getDrawable(placeholderIcon);
            Bitmap icon = Bitmap.createBitmap(iconSource.getIntrinsicWidth(), iconSource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            iconSource.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            iconSource.draw(new Canvas(icon));
            // The border is added back because viewWidth excludes it. Example: inner width 100,
            // icon 24, border 6 gives x = 50 - 12 + 6 = 44.
            float centerX = ((float) viewWidth / 2) - ((float) icon.getWidth() / 2) + borderWidth;
            float centerY = ((float) viewHeight / 2) - ((float) icon.getHeight() / 2) + borderWidth;

            // if no size specified
            if (placeholderIconSize == -1) {
                bitmapCanvas.drawBitmap(icon, centerX, centerY, placeholderIconPaint);
            } else {
                // A null source rect draws the whole icon scaled into the square, which is
                // centered the same way as the unscaled icon above.
                Rect src = null;
                RectF dst = new RectF(0, 0, placeholderIconSize, placeholderIconSize);
                dst.offset(((float) viewWidth / 2) - (placeholderIconSize / 2) + borderWidth,
                        ((float) viewHeight / 2) - (placeholderIconSize / 2) + borderWidth);
                bitmapCanvas.drawBitmap(icon, src, dst, placeholderIconPaint);
            }

            contentBitmap = bitmap;

        } else if (!TextUtils.isEmpty(placeholderText)) {

            // We are going to draw the placeholder text to a bitmap for usage
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            if (placeholderBackgroundColor != Color.TRANSPARENT) {
                bitmapCanvas.drawColor(placeholderBackgroundColor);
            }
            float x = (float) viewWidth / 2;
            // y is the text baseline, so the glyphs sit above the vertical middle.
            float y = ((float) viewHeight / 2) + borderWidth;
            bitmapCanvas.drawText(placeholderText, x, y, placeholderTextPaint);

            contentBitmap = bitmap;

        }

        if (contentBitmap != null) {

            // Clear canvas
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Center crop the image
            Bitmap centerBitmap = MapUtils.scaleCenterCrop(contentBitmap,
                    canvas.getWidth(), canvas.getHeight());

            // Setup shader
            shader = new BitmapShader(centerBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);

            // Draw the border
            canvas.drawPath(outerPath, shadowPaint);

            // Draw inner clip
            canvas.drawPath(innerPath, imagePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // calculate the width and the height of this view.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        // Outside EXACTLY mode the size falls back to the inner size from the previous pass, which
        // is 0 before the first one.
        int desiredWidth = (int) (viewWidth);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = desiredWidth;
        }

        // the height is taken from the width measure spec
        int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        int desiredHeight = viewHeight;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = desiredHeight;
        }

        //determine last measured width & height
        height = height + 2;
        viewWidth = (int) (width - (this.borderWidth * 2));
        viewHeight = (int) (height - (this.borderWidth * 2));

        //determine top & bottom points
        radius = (width / 2) - borderWidth;

        // For radius 54 this is about 46.77, so the flat-sided width is about 93.5 across.
        float baseL = (float) (Math.sqrt(3) * radius / 2);  //half length of the horizontal line

        float centerX = viewWidth / 2 + borderWidth;
        float centerY = viewHeight / 2 + borderWidth;// the y value of the middle horizontal line

        // A pointed-top hexagon, traced from the bottom vertex through the left side, the top
        // vertex and the right side back to the bottom.
        outerPath.reset();
        outerPath.moveTo(centerX, radius + centerY);
        outerPath.lineTo(centerX - baseL, radius / 2 + centerY);
        outerPath.lineTo(centerX - baseL, centerY - radius / 2);
        outerPath.lineTo(centerX, centerY - radius);
        outerPath.lineTo(centerX + baseL, centerY - radius / 2);
        outerPath.lineTo(baseL + centerX, radius / 2 + centerY);
        outerPath.lineTo(centerX, radius + centerY);
        outerPath.close();

        // inner path
        float innerRadius = radius - this.borderWidth;

        baseL = (float) (Math.sqrt(3) * innerRadius / 2);  //half length of the horizontal line

        innerPath.reset();
        innerPath.moveTo(centerX, centerY + innerRadius);
        innerPath.lineTo(centerX - baseL, innerRadius / 2 + centerY);
        innerPath.lineTo(centerX - baseL, centerY - innerRadius / 2);
        innerPath.lineTo(centerX, centerY - innerRadius);
        innerPath.lineTo(centerX + baseL, centerY - innerRadius / 2);
        innerPath.lineTo(baseL + centerX, innerRadius / 2 + centerY);
        innerPath.lineTo(centerX, innerRadius + centerY);
        innerPath.close();

        // need to make the clip path into a vertical hexagon
        rotationMatrix.reset();
        // A 30° turn about the center moves the vertices from top and bottom to left and right,
        // giving flat top and bottom edges. Both paths turn about the same point so the ring stays
        // even.
        rotationMatrix.postRotate(30.0f, centerX, centerY);
        innerPath.transform(rotationMatrix);
        outerPath.transform(rotationMatrix);

        // The paths have just changed, so a redraw is requested.
        invalidate();

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }
}
