/*
 * Binds a list of per-group location sharing settings to a RecyclerView, with one header row at
 * position 0 ahead of the settings, so every setting's position is shifted by one. Each row's
 * switch shows the setting's sharing flag unless setSharingOverride has stored a value for that
 * group, and setLoading shows a spinner for a group. Both setters rebind every row. Switch
 * changes, whether made on the switch itself or by a tap on the row, are forwarded to the public
 * onCheckedChangeListener.
 */
package io.cens.android.app.features.locationsharing.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import io.cens.android.app.core.models.LocationSharing;
import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

public final class LocationSharingAdapter
		extends com.ftinc.kit.adapter.BetterRecyclerAdapter<LocationSharing.Setting, RecyclerView.ViewHolder> {
	/**
	 * Adapter-wide flag applied last in each bind, so it decides whether rows and switches accept
	 * input; assigning it takes effect only on the next rebind, since nothing here calls
	 * notifyDataSetChanged for it.
	 */
	public boolean enabled = true;

	/**
	 * Receives every switch change through switchListener, with the switch's tag holding its
	 * LocationSharing.Setting; it must be assigned before a bound switch changes state, because
	 * the forwarding lambda calls it without a check.
	 */
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	private Activity activity;
	// Map of group ID to loading flag
	private Map<String, Boolean> loadingStates = new HashMap<>();
	/**
	 * Group ID to sharing value that takes precedence over the setting's own flag; entries are
	 * only added or replaced here, never removed, so an override stays in effect.
	 */
	private Map<String, Boolean> sharingOverrides = new HashMap<>();

	/**
	 * One shared forwarding instance that reads onCheckedChangeListener at call time, so
	 * reassigning that field also affects rows that are already bound.
	 */
	private final CompoundButton.OnCheckedChangeListener switchListener =
			(buttonView, isChecked) -> onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);

	public LocationSharingAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Records the loading flag for a group and rebinds all rows, which shows or hides that group's
	 * spinner.
	 */
	public final void setLoading(String groupId, boolean loading) {
		loadingStates.put(groupId, loading);
		notifyDataSetChanged();
	}

	public final void setSharingOverride(String groupId, boolean sharing) {
		sharingOverrides.put(groupId, sharing);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 0, which getItemViewType returns only for position 0, gets the header; any
		// other type gets a settings row.
		return viewType == 0
				? HeaderViewHolder.create(activity.getLayoutInflater(), parent)
				: LocationSharingViewHolder.create(activity.getLayoutInflater(), parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof LocationSharingViewHolder) {
			LocationSharingViewHolder itemViewHolder = (LocationSharingViewHolder) holder;
			// The header occupies position 0, so adapter position 3 maps to the setting at index
			// 2.
			LocationSharing.Setting setting = getItem(position - 1);

			final CompoundButton.OnCheckedChangeListener switchListener = this.switchListener;
			final String key = setting.groupId;
			final boolean isLoading =
					loadingStates.containsKey(key) && loadingStates.get(key);
			final boolean isSharing =
					sharingOverrides.containsKey(setting.groupId)
							? sharingOverrides.get(setting.groupId)
							: setting.sharing;

			itemViewHolder.itemView.setOnClickListener(SwitchToggleListener.create(itemViewHolder));
			itemViewHolder.mTitle.setText(setting.groupName);

			// The tag lets onCheckedChangeListener work out which group's setting the changed
			// switch belongs to.
			itemViewHolder.mLocationSwitch.setTag(setting);
			// The row's previous listener is detached first, so showing the state sends no request.
			itemViewHolder.mLocationSwitch.setOnCheckedChangeListener(null);
			itemViewHolder.mLocationSwitch.setChecked(isSharing);
			itemViewHolder.mLocationSwitch.setOnCheckedChangeListener(switchListener);

			itemViewHolder.mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			itemViewHolder.mLocationSwitch.setEnabled(!isLoading);
			// INVISIBLE rather than GONE when sharing, so the label keeps its space in the layout.
			itemViewHolder.mNotSharing.setVisibility(
					itemViewHolder.mLocationSwitch.isChecked()
							? View.INVISIBLE
							: View.VISIBLE
			);

			// These run after the loading check, so for both the row and the switch the
			// adapter-wide enabled flag decides the final enabled state.
			itemViewHolder.itemView.setEnabled(enabled);
			itemViewHolder.mLocationSwitch.setEnabled(enabled);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		// One extra row for the header: 4 settings give 5 rows.
		return super.getItemCount() + 1;
	}

	@Override
	public long getItemId(int position) {
		// The header gets the fixed ID -1, and each setting row reuses the base adapter's ID for
		// its shifted index.
		return position == 0 ? -1 : super.getItemId(position - 1);
	}

	/**
	 * Holds the inflated header layout; it carries no data, and onBindViewHolder skips it.
	 */
	static final class HeaderViewHolder extends RecyclerView.ViewHolder {

		public static HeaderViewHolder create(LayoutInflater inflater, ViewGroup parent) {
			View item = inflater.inflate(
					R.layout.item_layout_location_setting_header,
					parent,
					false
			);
			return new HeaderViewHolder(item);
		}

		private HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}
}
