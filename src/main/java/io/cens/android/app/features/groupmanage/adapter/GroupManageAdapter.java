/*
 * RecyclerView adapter for the group management list, where each DriverInvitePair holds a geocoded
 * member, an invitation, or neither; a pair with neither becomes the pending header.
 * getItemViewType picks the row kind from which field is non-null, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it by checking the holder's class. Member rows get a
 * name with an owner suffix, proximity, last-seen text, score and a Glide-loaded avatar or text
 * placeholder. Invitation rows get a name or phone number and a capitalized status.
 */
package io.cens.android.app.features.groupmanage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.models.DriverInvitePair;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupInvitationStatuses;
import io.cens.android.app.core.models.GroupRoleTypes;
import io.cens.android.app.core.utils.MapUtils;
import io.cens.android.app.core.utils.TimeUtils;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.family.R;

public final class GroupManageAdapter extends com.ftinc.kit.adapter.BetterRecyclerAdapter<DriverInvitePair, RecyclerView.ViewHolder> {
    private Activity activity;

    /**
     * Read only when a member row is bound, so rows already on screen keep the old value until
     * they are bound again.
     */
    public boolean clickable;

    public GroupManageAdapter(Activity activity) {
        this.clickable = true;
        this.activity = activity;
    }

    // 0: member, 2: invitation, 1: pending header
    @Override
    public int getItemViewType(int position) {
        // member is checked before invitation, so a pair holding both is drawn as a member row.
        return ((DriverInvitePair)getItem(position)).member != null ? 0 : ((DriverInvitePair)getItem(position)).invitation != null ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                viewHolder = GroupManageViewHolder.create(this.activity.getLayoutInflater(), viewGroup);
                return viewHolder;
            case 1:
                viewHolder = PendingHeaderViewHolder.create(this.activity.getLayoutInflater(), viewGroup);
                return viewHolder;
            case 2:
                viewHolder = GroupManageInvitesViewHolder.create(this.activity.getLayoutInflater(), viewGroup);
                return viewHolder;
        }

        // Reached only for a view type other than 0, 1 or 2, which getItemViewType never returns;
        // it returns null.
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        super.onBindViewHolder(viewHolder, index);

        String nameText;
        // Branches on the holder class, not the view type; a pending header holder matches neither
        // branch and gets no data.
        if (viewHolder instanceof GroupManageViewHolder) {
            GroupManageViewHolder driverHolder = (GroupManageViewHolder) viewHolder;
            GeocodedDriverStatus status = ((DriverInvitePair) getItem(index)).member;
            // Set on every bind because holders are recycled and may still carry the value from an
            // earlier row.
            driverHolder.itemView.setClickable(this.clickable);
          
            if (status.getDriverStatus().getRoleType() == GroupRoleTypes.OWNER) {
                nameText = status.getDriverStatus().getName();
                // For example, with the name "Ann" and a suffix string "(Owner)" this gives "Ann
                // (Owner)", length 11, so the span below covers indexes 3 to 11: the space and the
                // suffix.
                String nameWithOwnerSuffix = String.format("%s %s", new Object[]{nameText, driverHolder.itemView.getResources().getString(R.string.group_owner_suffix)});
                SpannableString spannableString = new SpannableString(nameWithOwnerSuffix);
                // SPAN_EXCLUSIVE_INCLUSIVE also colors any text later inserted at the end of the
                // span.
                spannableString.setSpan(new ForegroundColorSpan(driverHolder.itemView.getResources().getColor(R.color.colorPrimary)), nameText.length(), nameWithOwnerSuffix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                driverHolder.mDriverName.setText(spannableString);
            } else {
                driverHolder.mDriverName.setText(status.getDriverStatus().getName());
            }

            String streetText = status.getStreetProximity();
            // The proximity view is hidden when the street text is null or empty, so a recycled
            // row does not keep an old street.
            if(!TextUtils.isEmpty(streetText)) {
                driverHolder.mDriverProximity.setVisibility(View.VISIBLE);
                driverHolder.mDriverProximity.setText(streetText);
            } else {
                driverHolder.mDriverProximity.setVisibility(View.GONE);
            }

            // With sharing off the pause badge is shown and the avatar dimmed; only the current
            // driver with a known low battery gets the low-battery icon.
            if(!status.getDriverStatus().isLocationSharing()) {
                // A battery level of 0.15 passes both checks; 0.2 or above, or any negative value,
                // does not.
                if(Tools.isCurrentDriver(status.getDriverStatus()) && status.getDriverStatus().getLocation() != null && status.getDriverStatus().getLocation().getBatteryLevel() >= 0.0F && status.getDriverStatus().getLocation().getBatteryLevel() < 0.2D) {
                    driverHolder.mPauseBadge.setImageResource(R.drawable.ic_low_battery);
                    driverHolder.mPauseBadge.setVisibility(View.VISIBLE);
                    driverHolder.mAvatar.setAlpha(0.75F);
                } else {
                    driverHolder.mPauseBadge.setVisibility(View.VISIBLE);
                    driverHolder.mAvatar.setAlpha(0.75F);
                }
            } else {
                driverHolder.mPauseBadge.setVisibility(View.GONE);
                driverHolder.mAvatar.setAlpha(1.0F);
            }

            String cityState = status.getCityStateProximity();
            // Removes every literal ", null" from the text, for example "Springfield, null"
            // becomes "Springfield".
            if(cityState != null && cityState.contains(", null")) {
                cityState = cityState.replace(", null", "");
            }
            // Stays empty when the status has no location, which hides the combined line below for
            // drivers who share their location.
            String timeSince = "";
            if(status.getDriverStatus().getLocation() != null) {
                timeSince = TimeUtils.getTimeSince(driverHolder.itemView.getContext(), status.getDriverStatus().getLocation());
            }
            // Drivers not sharing their location always get the time_last_seen line, even if city
            // or time is empty; sharing drivers get "city - time" only when both parts are
            // present.
            if(!status.getDriverStatus().isLocationSharing()) {
                driverHolder.mCensioLocationTime.setVisibility(View.VISIBLE);
                driverHolder.mCensioLocationTime.setText(String.format(driverHolder.itemView.getContext().getString(R.string.time_last_seen), new Object[]{cityState, timeSince}));
            } else if(!TextUtils.isEmpty(cityState) && !TextUtils.isEmpty(timeSince)) {
                driverHolder.mCensioLocationTime.setVisibility(View.VISIBLE);
                driverHolder.mCensioLocationTime.setText(String.format("%s - %s", new Object[]{cityState, timeSince}));
            } else {
                driverHolder.mCensioLocationTime.setVisibility(View.GONE);
            }

            int score = Tools.getDriverScore(status.getDriverStatus());
            // A negative score hides the badge; otherwise UiUtils.colorForScore gives the text
            // color for that value.
            if (score >= 0) {
                driverHolder.mDriverScore.setVisibility(View.VISIBLE);
                driverHolder.mDriverScore.setTextColor( UiUtils.colorForScore(driverHolder.itemView.getContext(), score));
                driverHolder.mDriverScore.setText(String.valueOf(score));
            } else {
                driverHolder.mDriverScore.setVisibility(View.GONE);
            }

            nameText = status.getDriverStatus().getName();
            float fontSize = Utils.spToPx(driverHolder.itemView.getContext(), 11.0F);
            String mapText = MapUtils.getShortText(nameText);
            float mapFontSize = Utils.spToPx(driverHolder.itemView.getContext(), 12.0F);
            int frameSize = Utils.dipToPx(driverHolder.itemView.getContext(), 96.0F);
            // Clear the avatar with a transparent image before loading the new one
            RequestManager requestManager = Glide.with(driverHolder.itemView.getContext());
            requestManager.load(Integer.valueOf(R.color.transparent)).into(driverHolder.mAvatar);

            if (!TextUtils.isEmpty(status.getDriverStatus().getPictureUrl())) {
                // With a picture URL, Glide loads it into the avatar cleared above, and no
                // placeholder text is set.
                Glide.with(driverHolder.itemView.getContext()).load(status.getDriverStatus().getPictureUrl()).into(driverHolder.mAvatar);
            } else {
                // The full name is drawn at 11sp unless it is empty or shouldRenderShortText
                // reports, for the 96dp frame, that the short text is needed; the short text from
                // MapUtils.getShortText is then drawn at 12sp.
                if (!TextUtils.isEmpty(nameText) && !MapUtils.shouldRenderShortText(driverHolder.itemView.getContext(), nameText, fontSize, frameSize)) {
                    driverHolder.mAvatar.setPlaceholderText(nameText);
                    driverHolder.mAvatar.setPlaceholderTextSize(fontSize);
                } else {
                    driverHolder.mAvatar.setPlaceholderText(mapText);
                    driverHolder.mAvatar.setPlaceholderTextSize(mapFontSize);
                }
            }

            driverHolder.mAvatar.setAlpha(0.99F);
        } else if (viewHolder instanceof GroupManageInvitesViewHolder) {
            GroupManageInvitesViewHolder invitesHolder = (GroupManageInvitesViewHolder) viewHolder;
            GroupInvitation status = ((DriverInvitePair) getItem(index)).invitation;
            Logger.d("INVITES VIEW HOLDER", "******invite: %s*****", status.toString());

            // Names of zero or one character fall back to the invitee's phone number.
            if(status.getInviteeName().length() > 1) {
                nameText = status.getInviteeName();
            } else {
                nameText = status.getInviteePhoneNumber();
            }
            invitesHolder.mDriverName.setText(nameText);

            String statusString = GroupInvitationStatuses.toString(status.getInvitationStatus());
            // Upper-cases only the first character, for example "pending" becomes "Pending"; this
            // needs a non-empty string from GroupInvitationStatuses.toString.
            statusString = String.valueOf(Character.toUpperCase(statusString.charAt(0))) + statusString.substring(1);
            invitesHolder.mStatus.setText(statusString);

            invitesHolder.mAvatar.setAlpha(0.99F);
        }
    }
}
