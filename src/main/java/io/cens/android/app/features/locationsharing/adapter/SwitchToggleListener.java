/*
 * Makes a tap anywhere on a settings row flip that row's switch, which then fires the switch's own
 * checked-change listener as if the switch had been tapped.
 */
package io.cens.android.app.features.locationsharing.adapter;

import android.view.View;

final class SwitchToggleListener implements View.OnClickListener {
	private final LocationSharingViewHolder holder;

	private SwitchToggleListener(LocationSharingViewHolder holder) {
		this.holder = holder;
	}

	public static View.OnClickListener create(LocationSharingViewHolder holder) {
		return new SwitchToggleListener(holder);
	}

	@Override
	public final void onClick(View view) {
		holder.mLocationSwitch.toggle();
	}
}
