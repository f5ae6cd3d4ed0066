/*
 * A session for a driver without credentials: it holds the given driver ID, a device ID from
 * PackageUtils.generateUUID and empty access and refresh tokens.
 */
package io.cens.android.sdk.core.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.internal.utils.PackageUtils;

public final class AnonymousSession extends CoreSession {

    public AnonymousSession(final String driverId) {
        super(driverId, PackageUtils.generateUUID(), "", "");
    }

    @SuppressWarnings("unused")
    protected AnonymousSession(final Parcel in) {
        super(in);
    }

    /**
     * Rebuilds an AnonymousSession rather than a plain CoreSession; the fields are read in
     * CoreSession's parcel order.
     */
    public static final Parcelable.Creator<AnonymousSession> CREATOR = new Parcelable.Creator<AnonymousSession>() {

        @Override
        public AnonymousSession createFromParcel(final Parcel source) {
            return new AnonymousSession(source);
        }

        @Override
        public AnonymousSession[] newArray(final int size) {
            return new AnonymousSession[size];
        }
    };
}
