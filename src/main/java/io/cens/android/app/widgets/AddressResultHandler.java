/*
 * Adapts an Rx Action1 callback so that each resolved Address is passed to
 * FamilyDetailPanel.showLocation, together with the panel and the driver status fixed at
 * construction.
 */
package io.cens.android.app.widgets;

import android.location.Address;

import io.cens.android.app.core.models.DriverStatus;

import rx.functions.Action1;

public final class AddressResultHandler
        implements Action1<Address> {

    private final FamilyDetailPanel panel;
    private final boolean isMia;
    private final DriverStatus status;

    public AddressResultHandler(FamilyDetailPanel panel, DriverStatus status) {
        this.panel = panel;
        // This constructor always passes false as the MIA flag.
        this.isMia = false;
        this.status = status;
    }

    @Override
    public final void call(Address address) {
        // Calls a static method, so the panel is passed in explicitly.
        FamilyDetailPanel.showLocation(panel, isMia, status, address);
    }

}
