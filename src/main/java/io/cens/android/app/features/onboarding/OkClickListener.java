/*
 * Shared dialog button handler that only dismisses the dialog; it keeps no state, so one instance
 * serves every dialog.
 */
package io.cens.android.app.features.onboarding;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	private static final OkClickListener INSTANCE = new OkClickListener();

	private OkClickListener() {}

	public static DialogInterface.OnClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
