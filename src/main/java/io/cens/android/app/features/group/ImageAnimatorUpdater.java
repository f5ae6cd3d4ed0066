/*
 * Animation listener that, on every frame of a ValueAnimator, passes the animator and the image
 * view captured at construction to GroupActivity.updateBadgeMarginIn.
 */
package io.cens.android.app.features.group;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class ImageAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
  private final ImageView imageView;

  private ImageAnimatorUpdater(ImageView imageView) {
    this.imageView = imageView;
  }

  public static ValueAnimator.AnimatorUpdateListener create(ImageView imageView) {
    return new ImageAnimatorUpdater(imageView);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    GroupActivity.updateBadgeMarginIn(imageView, animator);
  }
}
