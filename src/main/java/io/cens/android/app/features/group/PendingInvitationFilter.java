/*
 * Narrows the invitations half of a memberships-and-invitations pair to pending ones and leaves
 * the memberships untouched.
 */
package io.cens.android.app.features.group;

import android.util.Pair;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupInvitationStatuses;
import io.cens.android.app.core.models.GroupMembership;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class PendingInvitationFilter implements Func1 {

    private static final PendingInvitationFilter INSTANCE = new PendingInvitationFilter();

    private PendingInvitationFilter() {
    }

    @Override
    public Object call(Object object) {
        Pair<List<GroupMembership>, List<GroupInvitation>> pair =
                (Pair<List<GroupMembership>, List<GroupInvitation>>) object;
        // A fresh list sized to the input leaves the caller's invitation list unmodified.
        List<GroupInvitation> invitations = new ArrayList<>(pair.second.size());
        for (int i = 0; i < pair.second.size(); i++) {
            // Order is kept, so statuses [pending, other, pending] yield the first and third
            // invitations.
            GroupInvitation invitation = pair.second.get(i);
            // keep only invitations whose status is 0
            if (invitation.getInvitationStatus() == GroupInvitationStatuses.PENDING) {
                invitations.add(invitation);
            }
        }

        // A new Pair is returned, and its first element is the same memberships list that came in.
        return Pair.create(pair.first, invitations);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
