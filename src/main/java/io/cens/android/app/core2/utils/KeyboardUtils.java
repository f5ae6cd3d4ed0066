/*
 * Infers keyboard visibility from height changes of a content view: on each global layout pass the
 * listener compares the measured height with the last one, reporting shown when it shrank and
 * hidden when it grew.
 */
package io.cens.android.app.core2.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Utilities for detecting when the keyboard is shown or hidden.
 */
public class KeyboardUtils {

  public static void setKeyboardVisibilityListener(final View contentView, final KeyboardVisibilityListener keyboardVisibilityListener) {
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      private int previousHeight;

      @Override
      public final void onGlobalLayout() {
        int currentHeight = contentView.getMeasuredHeight();
        // Zero means no height stored yet, so the first pass only sets a baseline; 1800 then 1000
        // reports visible.
        if (previousHeight != 0) {
          if (previousHeight > currentHeight) {
            keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
          } else if (previousHeight < currentHeight) {
            keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
          }
        }
        previousHeight = currentHeight;
      }
    });
  }

  /**
   * Keyboard visibility listener
   */
  public interface KeyboardVisibilityListener {
    public void onKeyboardVisibilityChanged(boolean keyboardVisible);
  }
}
