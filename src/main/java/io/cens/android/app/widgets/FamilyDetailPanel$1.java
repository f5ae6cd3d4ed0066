package io.cens.android.app.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the panel by each frame's change in animated value, since offsetTopAndBottom shifts
 * relative to the current spot. The animation is expected to start at 0.
 */
public final class FamilyDetailPanel$1 implements ValueAnimator.AnimatorUpdateListener {
    final FamilyDetailPanel panel;
    int lastOffset;

    public FamilyDetailPanel$1(FamilyDetailPanel panel){
        this.panel = panel;
        lastOffset = 0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final int offset = (int) animation.getAnimatedValue();
        final int dy = offset - lastOffset;

        panel.offsetTopAndBottom(dy);
        // The parent is invalidated so it redraws the moved panel.
        panel.slidingPanel.invalidate();

        lastOffset = offset;
    }
}
