/*
 * Click listener bound to one AttachmentItem that reports that item's id to the chooser's listener
 * when clicked.
 */
package com.instabug.library.attachments;

import android.view.View;

import com.instabug.library.model.AttachmentItem;

final class ChooseContactClickListener$ContactAdapter$1
  implements View.OnClickListener
{
  final ChooseContactClickListener.ContactAdapter adapter;
  final AttachmentItem item;

  ChooseContactClickListener$ContactAdapter$1(ChooseContactClickListener.ContactAdapter paramContactAdapter, AttachmentItem paramAttachmentItem)
  {
    this.adapter = paramContactAdapter;
    this.item = paramAttachmentItem;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The chooser's listener is optional; clicks are dropped while it is null.
    if (this.adapter.chooser.listener != null) {
      this.adapter.chooser.listener.onSelected(this.item.id);
    }
  }
}
