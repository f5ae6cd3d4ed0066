/*
 * Completion listener for one item's audio playback: when the MediaPlayer finishes, it sets the
 * row's button back to the play icon and marks the item as no longer playing.
 */
package com.instabug.library.attachments;

import android.media.MediaPlayer;

import com.instabug.library.R;
import com.instabug.library.model.AttachmentItem;

final class ChooseContactClickListener$ContactAdapter$3
  implements MediaPlayer.OnCompletionListener
{
  final ChooseContactClickListener.ContactAdapter adapter;
  final ChooseContactClickListener.ContactViewHolder holder;
  final AttachmentItem item;

  ChooseContactClickListener$ContactAdapter$3(ChooseContactClickListener.ContactAdapter paramContactAdapter, ChooseContactClickListener.ContactViewHolder paramContactViewHolder, AttachmentItem paramAttachmentItem)
  {
    this.adapter = paramContactAdapter;
    this.holder = paramContactViewHolder;
    this.item = paramAttachmentItem;
  }
  
  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.holder.playButton.setImageResource(R.drawable.instabug_ic_play);
    // Clearing playing keeps the item's flag in step with the play icon set just above.
    this.item.playing = false;
  }
}
