/*
 * Converts invitation status text to int codes and back. Any text or code it does not recognise
 * becomes DECLINED, so parse(toString(x)) returns x for each of the three constants.
 */
package io.cens.android.app.core.models;

import android.text.TextUtils;

public final class GroupInvitationStatuses {

	public static final int ACCEPTED = 1;
	public static final int PENDING = 0;
	public static final int DECLINED = 2;

	static int parse(final String role) {
		if (!TextUtils.isEmpty(role)) {
			switch (role) {
				case "accepted":
					return ACCEPTED;
				case "pending":
					return PENDING;
				case "declined":
					return DECLINED;
			}
		}
		return DECLINED;
	}

	public static String toString(final int status) {
		switch (status) {
			case ACCEPTED:
				return "accepted";
			case PENDING:
				return "pending";
			case DECLINED:
				return "declined";
		}
		return "declined";
	}
}
