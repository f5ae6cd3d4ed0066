package io.cens.android.app.widgets;

import android.animation.ValueAnimator;

public final class FamilyDetailPanel$2 implements ValueAnimator.AnimatorUpdateListener {
    final FamilyDetailPanel panel;
    final int offset;
    int lastOffset;

    public FamilyDetailPanel$2(FamilyDetailPanel panel, int offset){
        this.panel = panel;
        this.offset = offset;
        // Starting at -offset means an animation beginning at -offset moves the panel only by
        // later frame deltas. Any other start jumps on the first frame.
        lastOffset = -this.offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final int offset = (int) animation.getAnimatedValue();
        final int dy = offset - lastOffset;

        panel.offsetTopAndBottom(dy);
        panel.slidingPanel.invalidate();

        lastOffset = offset;

    }
}
