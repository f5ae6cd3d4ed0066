/*
 * Copies the group from the launch intent into the activity, using the same key that
 * GroupManageActivity.createIntent writes. A null intent or a missing extra throws
 * IllegalStateException, so the group is never left silently unset.
 */
package io.cens.android.app.features.groupmanage;

import android.content.Intent;

import io.cens.android.app.core.models.GroupMembership;

import pocketknife.internal.IntentBinding;

public class GroupManageActivity$$IntentAdapter<T extends GroupManageActivity> implements IntentBinding<T>
{
	@Override
	public void bindExtras(T target, Intent extras)
	{
            if(extras == null) throw new IllegalStateException("intent is null");
            if(!extras.hasExtra("io.cens.android.app.intent.EXTRA_GROUP")) throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_GROUP' was not found for 'mGroup'.If this is not required add '@NotRequired' annotation.");
            target.mGroup = (GroupMembership) extras.getParcelableExtra("io.cens.android.app.intent.EXTRA_GROUP");

	}
}
