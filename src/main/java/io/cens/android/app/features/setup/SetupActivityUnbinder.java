/*
 * Binds the views and click handlers of a SetupActivity and later releases them. It binds the
 * pager, the Lets Go button, three dots and three background images. It wires debounced clicks to
 * onLetsGoClicked, onTermsClicked and onPolicyClicked. The clicked views are kept in fields so
 * unbind can remove their listeners. unbind clears every bound field and the target, and may run
 * only once.
 */
package io.cens.android.app.features.setup;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class SetupActivityUnbinder<T extends SetupActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove its listener; the same view is also stored in mActionLetsGo.
   */
  private View letsGoButton;

  private View termsButton;

  private View policyButton;

  public SetupActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both in
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.action_lets_go, "field 'mActionLetsGo' and method 'onLetsGoClicked'");
    target.mActionLetsGo = finder.castView(view, R.id.action_lets_go, "field 'mActionLetsGo'", TextView.class);
    letsGoButton = view;
    // A debouncing listener drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onLetsGoClicked();
      }
    }
    );
    target.mDot1 = finder.findRequiredView(source, R.id.dot_1, "field 'mDot1'");
    target.mDot2 = finder.findRequiredView(source, R.id.dot_2, "field 'mDot2'");
    target.mDot3 = finder.findRequiredView(source, R.id.dot_3, "field 'mDot3'");
    target.mBackground1 = finder.findRequiredViewAsType(source, R.id.background1, "field 'mBackground1'", ImageView.class);
    target.mBackground2 = finder.findRequiredViewAsType(source, R.id.background2, "field 'mBackground2'", ImageView.class);
    target.mBackground3 = finder.findRequiredViewAsType(source, R.id.background3, "field 'mBackground3'", ImageView.class);
    // The terms and policy views have click methods but no fields, so only the locals below keep
    // them.
    view = finder.findRequiredView(source, R.id.terms_of_use, "method 'onTermsClicked'");
    termsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onTermsClicked();
      }
    }
    );
    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'onPolicyClicked'");
    policyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPolicyClicked();
      }
    }
    );
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mActionLetsGo = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.mDot3 = null;
    target.mBackground1 = null;
    target.mBackground2 = null;
    target.mBackground3 = null;

    // Removing the listeners drops the anonymous classes' hold on target.
    letsGoButton.setOnClickListener(null);
    letsGoButton = null;
    termsButton.setOnClickListener(null);
    termsButton = null;
    policyButton.setOnClickListener(null);
    policyButton = null;

    this.target = null;
  }
}
