/*
 * Download callback for one row's asset: on success it logs the file path and swaps the row's
 * progress bar for its play button; on failure it only logs the error, leaving the row unchanged.
 */
package com.instabug.library.attachments;

import com.instabug.library.internal.storage.cache.AssetDownloader;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

final class ChooseContactClickListener$ContactAdapter$5
  implements AssetDownloader.DownloadListener
{
  final ChooseContactClickListener.ContactAdapter adapter;
  final ChooseContactClickListener.ContactViewHolder holder;

  ChooseContactClickListener$ContactAdapter$5(ChooseContactClickListener.ContactAdapter paramContactAdapter, ChooseContactClickListener.ContactViewHolder paramContactViewHolder)
  {
    this.adapter = paramContactAdapter;
    this.holder = paramContactViewHolder;
  }
  
  @Override
  public final void onSuccess(AssetEntity paramAssetEntity)
  {
    InstabugSDKLogger.d(this, "Asset Entity downloaded: " + paramAssetEntity.file.getPath());
    // 8 and 0 are View.GONE and View.VISIBLE, so the progress bar is removed from layout rather
    // than only hidden.
    this.holder.progressBar.setVisibility(8);
    this.holder.playButton.setVisibility(0);
  }
  
  @Override
  public final void onFailure(Throwable paramThrowable)
  {
    InstabugSDKLogger.e(this, "Asset Entity downloading got error", paramThrowable);
  }
}
