/*
 * Maps role text to int codes and back; only an exact "owner" maps to OWNER, and everything else
 * maps to MEMBER.
 */
package io.cens.android.app.core.models;

import android.text.TextUtils;

public final class GroupRoleTypes {

	public static final int OWNER = 0;
	public static final int MEMBER = 1;

	static int parse(final String role) {
		return TextUtils.equals(role, "owner") ? OWNER : MEMBER;
	}

	public static String toString(final int role) {
		return role == OWNER ? "owner" : "member";
	}
}
