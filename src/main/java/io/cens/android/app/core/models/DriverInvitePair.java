package io.cens.android.app.core.models;

/**
 * An object representing a pair of either pending invitations or recent members and the
 * {@code showHeader} flag that would tell if the header must be shown.
 */
public class DriverInvitePair {
    /**
     * The constructor overwrites these defaults; nothing here enforces which of member or
     * invitation is set.
     */
    public GeocodedDriverStatus member = null;
    public GroupInvitation invitation = null;
    public boolean showHeader = false;

    public DriverInvitePair(GeocodedDriverStatus member, GroupInvitation invitation, boolean showHeader) {
        this.member = member;
        this.invitation = invitation;
        this.showHeader = showHeader;
    }
}
