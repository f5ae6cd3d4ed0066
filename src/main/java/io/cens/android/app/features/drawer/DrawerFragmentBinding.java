/*
 * Wires a DrawerFragment to its inflated layout and releases it again. The constructor looks up
 * each view it needs in source through the Finder and stores four of them in the fragment's
 * fields. It attaches debounced click listeners that forward taps to the fragment's handlers, and
 * keeps every clicked view in a private field. unbind reverses this: it nulls the fragment fields,
 * removes each listener and drops the kept views. It may run only once per instance.
 */
package io.cens.android.app.features.drawer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;

import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public final class DrawerFragmentBinding<T extends io.cens.android.app.features.drawer.DrawerFragment> implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it becomes null after unbind, and that is how
   * a second unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind can detach the
   * listener without looking the view up again.
   */
  private View headerView;

  private View locationSharingView;

  private View settingsView;

  private View faqView;

  private View supportView;

  private View roadsideAssistanceView;

  private View signoutView;

  private View editView;

  private View containerView;

  public DrawerFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is absent from source, so the layout must contain
    // every id used here. The quoted string only names the member in that error.
    target.mDrawerPane = finder.findRequiredViewAsType(source, R.id.drawer_pane, "field 'mDrawerPane'", ScrimInsetsRelativeLayout.class);
    // The header is both a field and a click target. It is fetched once as a plain View, then cast
    // to LinearLayout, and castView throws if the layout uses another type.
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader' and method 'onHeaderClicked'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'", LinearLayout.class);
    headerView = view;
    // DebouncingOnClickListener drops taps that arrive before the main thread has run once after
    // the previous tap, so a quick double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
    target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", HexagonImageView.class);
    // Six drawer actions, from here through signout, share onDrawerActionClicked and pass it the
    // clicked view. The fragment must tell them apart by that view.
    view = finder.findRequiredView(source, R.id.drawer_action_location_sharing, "method 'onDrawerActionClicked'");
    locationSharingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_action_settings, "method 'onDrawerActionClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_action_faq, "method 'onDrawerActionClicked'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_action_support, "method 'onDrawerActionClicked'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_action_roadside_assistance, "method 'onDrawerActionClicked'");
    roadsideAssistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_signout, "method 'onDrawerActionClicked'");
    signoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerActionClicked(p0);
      }
    });
    // Edit and container call handlers that take no argument, so the clicked view is not passed
    // on.
    view = finder.findRequiredView(source, R.id.action_edit, "method 'onEditProfileClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.container, "method 'onContainerClicked'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerPane = null;
    target.mHeader = null;
    target.mUserName = null;
    target.mAvatar = null;

    // The anonymous listeners capture the constructor's final target, so nulling this.target alone
    // would leave the fragment reachable from each view. Clearing the listeners drops those
    // references.
    headerView.setOnClickListener(null);
    headerView = null;
    locationSharingView.setOnClickListener(null);
    locationSharingView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    roadsideAssistanceView.setOnClickListener(null);
    roadsideAssistanceView = null;
    signoutView.setOnClickListener(null);
    signoutView = null;
    editView.setOnClickListener(null);
    editView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    // Cleared last, because it is the flag the check at the top reads.
    this.target = null;
  }
}
