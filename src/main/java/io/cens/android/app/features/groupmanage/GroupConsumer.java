/*
 * Hands each GroupMembership it is called with to the enclosing presenter's view through
 * showMembership, which replaces the activity's held group and updates the title.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupMembership;

import rx.functions.Action1;

/**
 * Consumes a GroupMembership and transmits it to the view.
 *
 */
final class GroupConsumer
        implements Action1  {
    private final GroupManagePresenterImpl interactor;

    @Override
    public final void call(final Object __group) {
        // Any argument that is not a GroupMembership fails this cast with a ClassCastException.
        GroupMembership group = (GroupMembership) __group;
        interactor.view.showMembership(group);
    }

    GroupConsumer(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
