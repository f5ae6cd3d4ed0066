/*
 * Binds and releases the three view fields of an invitation row holder. The constructor looks up
 * each view by id through the Finder, which throws when a view is missing or has the wrong type,
 * and keeps the target. unbind sets the fields and the target to null, so a second call throws
 * IllegalStateException.
 */
package io.cens.android.app.features.groupmanage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

 public final class InvitesViewHolderUnbinder <T extends GroupManageInvitesViewHolder> implements Unbinder {
    protected T target;
    public InvitesViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
        target.mDriverName = finder.findRequiredViewAsType(source, R.id.driver_name, "field 'mDriverName'", TextView.class);
        target.mStatus = finder.findRequiredViewAsType(source, R.id.invite_status, "field 'mStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatar = null;
        target.mDriverName = null;
        target.mStatus = null;

        this.target = null;
    }
}
