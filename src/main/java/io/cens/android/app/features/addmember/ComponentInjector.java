/*
 * Declares one method that injects dependencies into an AddMemberActivity.
 */
package io.cens.android.app.features.addmember;

public interface ComponentInjector {
	void inject(AddMemberActivity addMemberActivity);
}
