/*
 * Binds the correction screen's views into a CorrectionActivity, routes their clicks back to it,
 * and later undoes both. The constructor looks up each required view through the Finder by id. It
 * assigns the typed views to the activity's fields and attaches debouncing click listeners that
 * call onNotCarClicked or onCorrectionClicked. Views that carry a listener are also kept in this
 * binder's own fields so unbind can detach them. unbind works once: it clears target at the end,
 * so a second call throws IllegalStateException.
 */
package io.cens.android.app.features.correction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import io.cens.android.app.widgets.PunchOutView;
import io.cens.family.R;

public final class CorrectionActivityBinder<T extends CorrectionActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * This field and the six option fields below exist only so unbind can remove the click listeners
   * it attached.
   */
  private View notCarView;

  private View option1View;

  private View option2View;

  private View option3View;

  private View option4View;

  private View option5View;

  private View option6View;

  public CorrectionActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field description when the id is absent or
    // the view has the wrong type.
    target.mShade = finder.findRequiredViewAsType(source, R.id.shade, "field 'mShade'", PunchOutView.class);
    target.mCorrectionsView = finder.findRequiredViewAsType(source, R.id.correction_options, "field 'mCorrectionsView'", LinearLayout.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    // not_car is both a field and a click target, so it is fetched once untyped, then cast for the
    // field, and the raw view is kept for listener removal.
    View view = finder.findRequiredView(source, R.id.not_car, "field 'mNotCar' and method 'onNotCarClicked'");
    target.mNotCar = finder.castView(view, R.id.not_car, "field 'mNotCar'", TextView.class);
    notCarView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot fire the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onNotCarClicked(v);
      }
    });
    target.mOptionsOverflow = finder.findRequiredViewAsType(source, R.id.option_overflow, "field 'mOptionsOverflow'", LinearLayout.class);
    // All six options share one handler; the clicked view is passed through so the handler can
    // tell them apart.
    view = finder.findRequiredView(source, R.id.option_1, "method 'onCorrectionClicked'");
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_2, "method 'onCorrectionClicked'");
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_3, "method 'onCorrectionClicked'");
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_4, "method 'onCorrectionClicked'");
    option4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_5, "method 'onCorrectionClicked'");
    option5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_6, "method 'onCorrectionClicked'");
    option6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCorrectionClicked(v);
      }
    });
    // The same six ids are looked up again as TextViews, in the order option_1 to option_6, so
    // index 0 of mOptionViews is option_1 and index 5 is option_6.
    target.mOptionViews = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.option_1, "field 'mOptionViews'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.option_2, "field 'mOptionViews'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.option_3, "field 'mOptionViews'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.option_4, "field 'mOptionViews'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.option_5, "field 'mOptionViews'", TextView.class), 
        finder.findRequiredViewAsType(source, R.id.option_6, "field 'mOptionViews'", TextView.class));
  }

  @Override
  public final void unbind() {
    final T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's references means it no longer holds views after unbinding.
    target.mShade = null;
    target.mCorrectionsView = null;
    target.mLoading = null;
    target.mNotCar = null;
    target.mOptionsOverflow = null;
    target.mOptionViews = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    notCarView.setOnClickListener(null);
    notCarView = null;

    option1View.setOnClickListener(null);
    option1View = null;

    option2View.setOnClickListener(null);
    option2View = null;

    option3View.setOnClickListener(null);
    option3View = null;

    option4View.setOnClickListener(null);
    option4View = null;

    option5View.setOnClickListener(null);
    option5View = null;

    option6View.setOnClickListener(null);
    option6View = null;

    // Cleared last so that a repeated unbind hits the guard above.
    this.target = null;
  }
}
