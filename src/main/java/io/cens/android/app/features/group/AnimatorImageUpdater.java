package io.cens.android.app.features.group;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Forwards every animation frame to GroupActivity.updateBadgeMarginOut for the single image view
 * it was created with.
 */
final class AnimatorImageUpdater implements ValueAnimator.AnimatorUpdateListener {

    private final ImageView imageView;

    private AnimatorImageUpdater(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView imageView) {
        return new AnimatorImageUpdater(imageView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        GroupActivity.updateBadgeMarginOut(imageView, animation);
    }
}
