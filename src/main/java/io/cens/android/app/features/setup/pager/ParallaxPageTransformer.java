/*
 * Gives the setup pages a parallax slide by shifting each page's parallax_frame through its right
 * margin as the pager scrolls.
 */
package io.cens.android.app.features.setup.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ftinc.kit.util.Utils;

import io.cens.family.R;

public final class ParallaxPageTransformer implements ViewPager.PageTransformer {
  @Override
  public final void transformPage(View view, float position) {
    final FrameLayout frame = ButterKnife.findById(view, R.id.parallax_frame);
    // Do parallax effect here
    final float scale = (-position) * 1.1f;
    // The frame's parent must be a RelativeLayout, or this cast fails.
    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame.getLayoutParams();
    // For example, position -1 gives scale 1.1 and a margin of 440dp in px; 0 gives 0; 1 gives
    // -440dp. The int cast truncates toward zero.
    layoutParams.rightMargin = (int) (Utils.dipToPx(view.getContext(), 400.0F) * scale);
    frame.setLayoutParams(layoutParams);
  }
}
