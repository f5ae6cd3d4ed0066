/*
 * Binds GroupManageActivity's views by id through a Finder, gives the add-member button a
 * debounced click handler, and undoes both in unbind. The constructor writes straight into the
 * activity's fields and unbind nulls them again, so the two are paired; a second unbind throws
 * because target is already null.
 */
package io.cens.android.app.features.groupmanage;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ftinc.kit.widget.EmptyView;

import io.cens.family.R;

/**
 * Provides the view bindings for GroupManageActivity: looks up its views and wires the
 * add-member click handler.
 */
public final class GroupManageActivityBinding<T extends GroupManageActivity> implements Unbinder {
    /**
     * Set to null by unbind; that null is what the guard in unbind checks.
     */
    protected T target;

    /**
     * Held apart from target.mFAB so unbind can still reach the button to detach its listener.
     */
    private View fabView;

    public GroupManageActivityBinding(final T target, Finder finder, Object debugObject) {
        this.target = target;

        target.mAppBarLayout = finder.findRequiredViewAsType(debugObject, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecycler = finder.findRequiredViewAsType(debugObject, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mLoading = finder.findRequiredViewAsType(debugObject, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mEmptyView = finder.findRequiredViewAsType(debugObject, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);

        // Fetched as a plain View first so the same reference can be cast into the FAB field and
        // also receive the listener; the description names both the field and the method that
        // depend on this id.
        View view = finder.findRequiredView(debugObject, R.id.action_add_member, "field 'mFAB' and method 'onAddMemberClicked'");
        target.mFAB = finder.castView(view, R.id.action_add_member, "field 'mFAB'", FloatingActionButton.class);
        fabView = view;
        // The debouncing base class drops repeat clicks that arrive too quickly, so a burst of
        // taps reaches onAddMemberClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(android.view.View v) {
                target.onAddMemberClicked();
            }
        });

        target.mRefreshLayout = finder.findRequiredViewAsType(debugObject, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already-null fabView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAppBarLayout = null;
        target.mRecycler = null;
        target.mLoading = null;
        target.mEmptyView = null;
        target.mFAB = null;
        target.mRefreshLayout = null;

        // Removing the listener drops the anonymous handler's reference to the activity.
        fabView.setOnClickListener(null);
        fabView = null;

        this.target = null;
    }
}
