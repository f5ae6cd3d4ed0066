package io.cens.android.app.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.location.Location;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ftinc.kit.util.Utils;
import com.google.android.gms.maps.model.LatLng;

import io.cens.family.R;

import rx.Observable;
import rx.Subscriber;

public final class MapUtils {

    private static final String TAG = "MapUtils";

    /**
     * Process-wide and shared by every marker generator below. The capacity argument is 1024 *
     * 1024 * 3 = 3,145,728.
     */
    private static LruCache<String, Bitmap> sMarkerBitmapCache =
        new LruCache<String, Bitmap>(1024 * 1024 * 3) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

    /**
     * Out of 255, so paused markers are about 75% opaque.
     */
    private static int PAUSE_ALPHA = 191;

    private MapUtils() {
        // Thrown so that even reflective construction fails.
        throw new IllegalStateException("This class is not allowed to be instanitiated");
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Return the initials for a given text.
     */
    public static String getShortText(String text) {
        // Only the first char is taken. Null or empty text yields "?".
        return TextUtils.isEmpty(text) ? "?" : String.valueOf(text.charAt(0));
    }

    /**
     * Generate hexagon like marker for map with background color and initials for the given text.
     * Send false in showBatteryIcon parameter if no battery icon should be shown along the marker.
     *
     * @param context The current Android Context.
     * @param name The full name for the marker.
     * @param initials The initials to use if any.
     * @param nameTextSize The size of the name text.
     * @param initialsTextSize The size of the initials text.
     * @param color The background color of the marker to use.
     * @param showBatteryIcon determines if a battery icon should be displayed next to the marker.
     * @return Observable with the hexagon like marker.
     */
    public static Observable<Bitmap> generateHexagonMarker(Context context,
                                                                String name,
                                                                String initials,
                                                                float nameTextSize,
                                                                float initialsTextSize,
                                                                int color,
                                                                boolean isPaused,
                                                                boolean showBatteryIcon,
                                                                boolean isMia) {
        // The key covers name, color, isPaused, isMia and showBatteryIcon. Calls that differ just in
        // initials or text sizes share one cached bitmap.
        final String cacheKey = String.format("%s%d::%b %b %b", name, color, isPaused, isMia, showBatteryIcon);
        final Bitmap cachedBitmap = sMarkerBitmapCache.get(cacheKey);

        if (cachedBitmap != null) {
            // A cache hit is emitted right away. A miss renders on subscription, on the
            // subscriber's thread.
            return Observable.just(cachedBitmap);
        }

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public final void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_custom_marker);
                int baseMarkerWidth = baseBitmap.getWidth();
                int baseMarkerHeight = baseBitmap.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(baseMarkerWidth, baseMarkerHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint basePaint = null;

                // When paused, both the base image and the hexagon are drawn at PAUSE_ALPHA.
                if (isPaused) {
                    basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    basePaint.setAlpha(PAUSE_ALPHA);
                }

                canvas.drawBitmap(baseBitmap, 0, 0, basePaint);

                int padding = Utils.dipToPx(context, 4.0f);

                // For example, a 100 px base with padding 8 gives a 68 px marker, which leaves 2 *
                // padding on each side.
                int markerWidth = baseMarkerWidth - 4 * padding;
                int markerHeight = baseMarkerHeight - 4 * padding;

                float textSize = nameTextSize;

                String text = name;
                // A missing name, or one too wide for the marker, falls back to the initials at
                // initialsTextSize. Missing initials draw no text.
                if (TextUtils.isEmpty(name) || shouldRenderShortText(context, text, textSize, markerWidth)) {
                    text = TextUtils.isEmpty(initials) ? "" : initials;
                    textSize = initialsTextSize;
                }

                Bitmap textBitmap = generateMarkerContent(context, markerWidth, markerHeight, padding, text, textSize, color);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (isPaused) {
                    paint.setAlpha(PAUSE_ALPHA);
                }

                paint.setPathEffect(new CornerPathEffect(Utils.dpToPx(context, 2.0f)));
                // The shader is anchored at the canvas origin, not at the shifted path. The text
                // position in generateMarkerContent makes up for the shift, and CLAMP repeats edge
                // pixels outside the bitmap.
                paint.setShader(new BitmapShader(textBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

                // offset marker in y to look nice
                float offsetY = Utils.dpToPx(context, 1.0f);

                Path path = generateHexagonPath(markerWidth, markerHeight);
                // Centers the hexagon horizontally. With the sizes above, this is a shift of 2 *
                // padding.
                path.offset((baseMarkerWidth - markerWidth) / 2f, offsetY);

                canvas.drawPath(path, paint);

                // At most one badge is drawn: battery first, then pause, then MIA.
                if (showBatteryIcon) {
                    renderBatteryBadge(context, canvas, baseMarkerWidth);
                } else if (isPaused) {
                    renderPauseBadge(context, canvas, baseMarkerWidth);
                } else if (isMia) {
                    renderMiaBadge(context, canvas, baseMarkerWidth);
                }

                // Add the bitmap to the caches.
                sMarkerBitmapCache.put(cacheKey, bitmap);

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            }
        });
    }


    /**
     * Generate hexagon like marker for map filled with the given image.
     * Send false in showBatteryIcon parameter if no battery icon should be shown along the marker.
     *
     * @param ctx The current Android Context.
     * @param image The image to display if any.
     * @param pictureUrl The URL of the picture, used in the cache key
     * @param showBatteryIcon determines if a battery icon should be displayed next to the marker.
     * @return Observable with the hexagon like marker.
     */
    public static Observable<Bitmap> generateHexagonMarker(final Context ctx,
                                                                final Bitmap image,
                                                                final String pictureUrl,
                                                                final boolean isPaused,
                                                                final boolean showBatteryIcon,
                                                                final boolean isMia) {
        // The key covers pictureUrl, isPaused, isMia and showBatteryIcon. A different image with the same pictureUrl
        // and flags reuses the cached bitmap.
        final String cacheKey = String.format("%s::%b %b %b", pictureUrl, isPaused, isMia, showBatteryIcon);
        final Bitmap cachedBitmap = sMarkerBitmapCache.get(cacheKey);

        if (cachedBitmap != null) {
            return Observable.just(cachedBitmap);
        }

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public final void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap baseBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_custom_marker);
                int baseMarkerWidth = baseBitmap.getWidth();
                int baseMarkerHeight = baseBitmap.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(baseMarkerWidth, baseMarkerHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint basePaint = null;

                if (isPaused) {
                    basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    basePaint.setAlpha(PAUSE_ALPHA);
                }

                canvas.drawBitmap(baseBitmap, 0, 0, basePaint);

                int padding = Utils.dipToPx(ctx, 4.0f);

                int markerWidth = baseMarkerWidth - 4 * padding;
                int markerHeight = baseMarkerHeight - 4 * padding;

                // The crop is larger than the marker so the shader still has image pixels under
                // the hexagon after the path is shifted right and down.
                Bitmap croppedBitmapBitmap = scaleCenterCrop(image, markerHeight + 25, markerWidth + 10);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                if (isPaused) {
                    paint.setAlpha(PAUSE_ALPHA);
                }

                paint.setPathEffect(new CornerPathEffect(Utils.dpToPx(ctx, 2.0f)));
                paint.setShader(new BitmapShader(croppedBitmapBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

                // offset marker in y to look nice
                float offsetY = Utils.dpToPx(ctx, 1.0f);

                Path path = generateHexagonPath(markerWidth, markerHeight);
                path.offset((baseMarkerWidth - markerWidth) / 2f, offsetY);

                canvas.drawPath(path, paint);

                if (showBatteryIcon) {
                    renderBatteryBadge(ctx, canvas, baseMarkerWidth);
                } else if (isPaused) {
                    renderPauseBadge(ctx, canvas, baseMarkerWidth);
                } else if (isMia) {
                    renderMiaBadge(ctx, canvas, baseMarkerWidth);
                }

                // Add the bitmap to the caches.
                sMarkerBitmapCache.put(cacheKey, bitmap);

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Generate a small circle marker for events
     *
     * @param ctx The current Android Context.
     * @param color The color of the marker to use.
     * @return Observable with the circle marker
     */
    public static Observable<Bitmap> generateEventMarker(Context ctx, final int color) {
        // Cached per color. Marker sizes come from resources and are not part of the key.
        final String cacheKey = String.format("eventmarker_%d", color);
        final Bitmap cachedBitmap = sMarkerBitmapCache.get(cacheKey);

        if (cachedBitmap != null) {
            return Observable.just(cachedBitmap);
        }

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public final void call(Subscriber<? super Bitmap> subscriber) {
                int innerWidth = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.trip_detail_event_inner_width);
                int outerWidth = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.trip_detail_event_outer_width);

                float centerX = outerWidth / 2f;
                float centerY = outerWidth / 2f;
                float outerRadius = outerWidth / 2f;
                // For example, outer 20 and inner 12 leave a white ring 4 px wide. This assumes
                // the inner width is at most the outer width.
                float innerRadius = innerWidth / 2f;

                Bitmap bitmap = Bitmap.createBitmap(outerWidth, outerWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint pWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
                pWhite.setColor(Color.WHITE); // default color is black

                Paint pColor = new Paint(Paint.ANTI_ALIAS_FLAG);
                pColor.setColor(color);

                canvas.drawCircle(centerX, centerY, outerRadius, pWhite);
                canvas.drawCircle(centerX, centerY, innerRadius, pColor);

                // Add the bitmap to the caches.
                sMarkerBitmapCache.put(cacheKey, bitmap);

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Generate the marker we put on the user's current location
     *
     * @param ctx The current Android Context.
     * @return Observable with the circle marker
     */
    public static Observable<Bitmap> generateUserLocationMarker(Context ctx) {
        // A fixed key means the first rendering, including the primary color at that time, is
        // reused while it stays cached.
        final Bitmap cachedBitmap = sMarkerBitmapCache.get("user_marker");

        if (cachedBitmap != null) {
            return Observable.just(cachedBitmap);
        }

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public final void call(Subscriber<? super Bitmap> subscriber) {
                int innerWidth = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.user_location_inner_width);
                int outerWidth = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.user_location_outer_width);

                float centerX = outerWidth / 2f;
                float centerY = outerWidth / 2f;
                float outerRadius = outerWidth / 2f;
                float innerRadius = innerWidth / 2f;

                Bitmap bitmap = Bitmap.createBitmap(outerWidth, outerWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint pWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
                pWhite.setColor(Color.WHITE); // default color is black

                Paint pColor = new Paint(Paint.ANTI_ALIAS_FLAG);
                pColor.setColor(ctx.getResources().getColor(R.color.colorPrimary));

                canvas.drawCircle(centerX, centerY, outerRadius, pWhite);
                canvas.drawCircle(centerX, centerY, innerRadius, pColor);

                // Add the bitmap to the caches.
                sMarkerBitmapCache.put("user_marker", bitmap);

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Generate bitmap with background color and the given text
     *
     * @param context The current Android Context.
     * @param width width of the bitmap to generate.
     * @param height height of the bitmap to generate.
     * @param padding padding for the text.
     * @param text text to draw.
     * @param textSize size of the text to use.
     * @param color background color for the text.
     * @return a Bitmap with the text drawn on a background of the given color.
     */
    private static Bitmap generateMarkerContent(Context context, int width, int height, float padding, String text, float textSize, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Utils.spToPx(context, textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        // x is shifted by 2 * padding to match the hexagon's horizontal offset, because the shader
        // is anchored at the canvas origin. y includes the same 1.0f shift used as offsetY for the
        // path.
        canvas.drawText(text, width / 2f + padding * 2, (height / 2f) + (padding + Utils.dpToPx(context, 1.0f)), paint);

        return bitmap;
    }

    /**
     * Generate hexagonal path for the given width and height.
     *
     * @param width width of the marker.
     * @param height height of the marker.
     * @return Path with filled in points to create hexagonal path on canvas.
     */
    private static Path generateHexagonPath(int width, int height) {
        float centerX = width / 2f;
        float centerY = height / 2f;

        // The circumradius is half the width. height only places the center.
        float sideLength = width / 2f;
        // For width 68, side = 34 and triHeight ≈ 29.4.
        float triHeight = (float) (Math.sqrt(3) * sideLength / 2);

        Path path = new Path();
        // This traces a pointy-top hexagon, starting at the bottom vertex and moving clockwise on
        // screen.
        path.moveTo(centerX, sideLength + centerY);
        path.lineTo(centerX - triHeight, sideLength / 2f + centerY);
        path.lineTo(centerX - triHeight, -sideLength / 2f + centerY);
        path.lineTo(centerX, -sideLength + centerY);
        path.lineTo(centerX + triHeight, -sideLength / 2f + centerY);
        path.lineTo(centerX + triHeight, sideLength / 2f + centerY);
        path.lineTo(centerX, sideLength + centerY);
        path.close();

        Matrix transformer = new Matrix();
        // Rotating 30° about the center makes it flat-topped. It then spans the full width, 2 *
        // side, and √3 * side in height.
        transformer.postRotate(30, centerX, centerY);
        path.transform(transformer);

        return path;
    }


    /**
     * Render a pause badge on the given canvas for the given marker width.
     *
     * @param context Android context.
     * @param canvas the canvas to draw.
     * @param baseMarkerWidth width of the base marker to place the badge.
     */
    private static void renderPauseBadge(Context context, Canvas canvas, int baseMarkerWidth) {
        Bitmap pauseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_badge_pause);
        int pauseBitmapWidth = pauseBitmap.getWidth();
        // All badges sit at the top right: inset 4.0f from the right edge and 8.0f from the top.
        canvas.drawBitmap(pauseBitmap, baseMarkerWidth - pauseBitmapWidth - Utils.dpToPx(context, 4.0f), Utils.dpToPx(context, 8.0f), null);
    }

    /**
     * Render the battery icon on the canvas for a marker of the given width.
     *
     * @param context Android context.
     * @param baseMarkerWidth width of the base marker to place the battery icon.
     */
    private static void renderBatteryBadge(Context context, Canvas canvas, int baseMarkerWidth) {
        Bitmap batteryBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_low_battery);
        int batteryBitmapWidth = batteryBitmap.getWidth();
        canvas.drawBitmap(batteryBitmap, baseMarkerWidth - batteryBitmapWidth - Utils.dpToPx(context, 4.0f), Utils.dpToPx(context, 8.0f), null);
    }

    /**
     * Render the mia icon on the canvas for a marker of the given width.
     *
     * @param context Android context.
     * @param baseMarkerWidth width of the base marker to place the mia icon.
     */
    private static void renderMiaBadge(Context context, Canvas canvas, int baseMarkerWidth) {
        Bitmap miaBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_is_mia);
        int miaBitmapWidth = miaBitmap.getWidth();
        canvas.drawBitmap(miaBitmap, baseMarkerWidth - miaBitmapWidth - Utils.dpToPx(context, 4.0f), Utils.dpToPx(context, 8.0f), null);
    }

    /**
     * Centers an image to fill a new image.
     *
     * @param srcBmp image to crop.
     * @param width width of the image to generate.
     * @param height height of the image to generate.
     *
     * @return a resized and cropped image to fill the target height and width.
     */
    public static Bitmap scaleCenterCrop(Bitmap srcBmp, int width, int height) {
        // Scales so both sides cover the target, then centers, so the overflow is cut off evenly.
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();

        // Example: a 200×100 source into 50×50 gives scale max(0.25, 0.5) = 0.5. That is 100×50
        // drawn at left -25, top 0.
        float scale = Math
            .max((float) width / srcWidth, (float) height / srcHeight);

        float scaledWidth = scale * srcWidth;
        float scaledHeight = scale * srcHeight;

        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth,
            top + scaledHeight);

        // The output keeps the source's bitmap config.
        Bitmap dstBmp = Bitmap.createBitmap(width, height, srcBmp.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawBitmap(srcBmp, null, targetRect, null);
        return dstBmp;
    }

    /**
     * return true if we should render the short text, false otherwise.
     */
    public static boolean shouldRenderShortText(Context context, String text,
                                                float textSize, int markerWidth) {
        Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.LINEAR_TEXT_FLAG);
        pText.setColor(Color.WHITE);
        // This uses the same text size transform as generateMarkerContent, so the measured width
        // matches the drawn width.
        pText.setTextSize(Utils.spToPx(context, textSize));
        pText.setTextAlign(Paint.Align.CENTER);
        float padding = Utils.dpToPx(context, 8.0f);
        float textWidth = pText.measureText(text);

        // Text that reaches the marker width minus 8.0f on each side counts as too wide. Equality
        // also counts.
        return textWidth >= markerWidth - padding * 2;
    }

}
