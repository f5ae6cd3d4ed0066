/*
 * Runnable that refreshes a ChooseContactClickListener's view for one ActivityRecord, but only if
 * that record's id still equals the id of the record the listener currently holds; each run is
 * logged before the check.
 */
package com.instabug.library.attachments;

import com.instabug.library.model.ActivityRecord;
import com.instabug.library.util.InstabugSDKLogger;

final class ChooseContactClickListener$1
  implements Runnable
{
  final ChooseContactClickListener fragment;
  final ActivityRecord record;

  ChooseContactClickListener$1(ChooseContactClickListener paramChooseContactClickListener, ActivityRecord paramActivityRecord)
  {
    this.fragment = paramChooseContactClickListener;
    this.record = paramActivityRecord;
  }
  
  @Override
  public final void run()
  {
    InstabugSDKLogger.d(this, "getPreservedActivity().runOnUiThread");
    // Only refresh when the update belongs to the record currently shown
    if (this.record.id.equals(this.fragment.record.id)) {
      ChooseContactClickListener.updateView(this.fragment);
    }
  }
}
