/*
 * Binds the views of a MultiGroupPanel.GroupViewHolder by looking up each required id through
 * ButterKnife's Finder and assigning the result to the matching holder field. unbind nulls those
 * same fields again. The constructor must run before the holder's fields are used. unbind may be
 * called only once, because it clears target.
 */
package io.cens.android.app.widgets;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

/**
 * ButterKnife bindings
 *
 */
public final class GroupViewHolderBinding<T extends MultiGroupPanel.GroupViewHolder> implements Unbinder {
    protected T target;

    public GroupViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view is not of the given class. Every id listed here must therefore exist in the
        // holder's layout with that view type.
        target.inviteIcon = finder.findRequiredViewAsType(source, R.id.invite_icon, "field 'inviteIcon'", TextView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.actionCancel = finder.findRequiredViewAsType(source, R.id.action_cancel, "field 'actionCancel'", ImageView.class);
        target.actionJoin = finder.findRequiredViewAsType(source, R.id.action_join, "field 'actionJoin'", Button.class);
        target.actionLayout = finder.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
        target.optionsLayout = finder.findRequiredViewAsType(source, R.id.action_options_layout, "field 'optionsLayout'", FrameLayout.class);
        target.optionsText = finder.findRequiredViewAsType(source, R.id.options_text, "field 'optionsText'", TextView.class);
        target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind reaches this check because target was set to null at the end of the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.inviteIcon = null;
        target.name = null;
        target.actionCancel = null;
        target.actionJoin = null;
        target.actionLayout = null;
        target.optionsLayout = null;
        target.optionsText = null;
        target.icon = null;
        target.loading = null;

        this.target = null;
    }
}
