/*
 * A single stateless listener that forwards any dialog button click to
 * TripDetailActivity.onDialogClicked with the dialog, ignoring which button was pressed.
 */
package io.cens.android.app.features.tripdetail;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  private static final DialogDismissListener INSTANCE = new DialogDismissListener();

  private DialogDismissListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TripDetailActivity.onDialogClicked(dialog);
  }
}
