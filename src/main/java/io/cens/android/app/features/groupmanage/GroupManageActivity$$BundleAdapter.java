/*
 * Saves the activity's group in the state bundle under one key and restores it on recreation.
 * Restoring with a null bundle leaves the field untouched. A non-null bundle that lacks the key
 * throws IllegalStateException, because the field is treated as required.
 */
package io.cens.android.app.features.groupmanage;

import android.os.Bundle;

import io.cens.android.app.core.models.GroupMembership;

import pocketknife.internal.BundleBinding;

public class GroupManageActivity$$BundleAdapter<T extends GroupManageActivity> implements BundleBinding<T>
{
	@Override
	public void saveInstanceState(T target, Bundle state)
	{
                state.putParcelable("BUNDLE_M_GROUP",target.mGroup);
	}

	@Override
	public void restoreInstanceState(T target, Bundle state)
	{
            if (state != null){
                if(!state.containsKey("BUNDLE_M_GROUP")) throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_GROUP' was not found for 'mGroup'. If this field is not required add '@NotRequired' annotation");
                // The stored Parcelable is cast back to GroupMembership and written straight into
                // the activity field.
                target.mGroup = (GroupMembership) state.getParcelable("BUNDLE_M_GROUP");

            }
	}

	@Override
	public void bindArguments(T target, Bundle state)
	{
            if(state == null) state = new Bundle();
            
	}
}
