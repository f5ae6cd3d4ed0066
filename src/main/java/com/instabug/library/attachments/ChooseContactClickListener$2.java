/*
 * Observer that reloads a ChooseContactClickListener's record by its recordId whenever any value
 * is emitted, ignoring the value itself, and rebuilds the adapter's items from the result;
 * completion and errors are ignored.
 */
package com.instabug.library.attachments;

import com.instabug.library.internal.storage.cache.DismissListener;
import com.instabug.library.model.LeaveGroupClickListener;

import java.util.Collections;

import rx.Observer;

final class ChooseContactClickListener$2
  implements Observer<Object>
{
  final ChooseContactClickListener fragment;

  ChooseContactClickListener$2(ChooseContactClickListener paramChooseContactClickListener)
  {
    this.fragment = paramChooseContactClickListener;
  }
  
  @Override
  public final void onCompleted() {}
  
  @Override
  public final void onError(Throwable paramThrowable) {}
  
  @Override
  public final void onNext(Object paramObject)
  {
    // Clearing first means a null load leaves the list empty before the screen is left.
    this.fragment.adapter.items.clear();
    this.fragment.record = DismissListener.load(this.fragment.recordId);
    if (this.fragment.record != null) {
      // Entries are sorted before updateEntries and the item conversion, so both see the same
      // order as the displayed list.
      Collections.sort(this.fragment.record.entries, new LeaveGroupClickListener.SortComparator());
      ChooseContactClickListener.updateEntries(this.fragment, this.fragment.record.entries);
      this.fragment.adapter.items.addAll(ChooseContactClickListener.toAttachmentItems(this.fragment.record.entries));
      this.fragment.adapter.notifyDataSetChanged();
    } else {
      // The record no longer exists, so leave the screen
      this.fragment.getActivity().onBackPressed();
    }
  }
}
