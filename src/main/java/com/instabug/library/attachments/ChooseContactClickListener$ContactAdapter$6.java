/*
 * Download callback that hands a finished asset's file to the chooser's shared MediaPlayer for
 * playback; download failures and IO errors are only logged.
 */
package com.instabug.library.attachments;

import com.instabug.library.internal.storage.cache.AssetDownloader;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.IOException;

final class ChooseContactClickListener$ContactAdapter$6
  implements AssetDownloader.DownloadListener
{
  final ChooseContactClickListener.ContactAdapter adapter;

  ChooseContactClickListener$ContactAdapter$6(ChooseContactClickListener.ContactAdapter paramContactAdapter)
  {
    this.adapter = paramContactAdapter;
  }
  
  @Override
  public final void onSuccess(AssetEntity paramAssetEntity)
  {
    InstabugSDKLogger.d(this, "Asset Entity downloaded: " + paramAssetEntity.file.getPath());
    try
    {
      // reset returns the shared player to its idle state, which setDataSource requires, since it
      // may still hold an earlier source.
      this.adapter.chooser.mediaPlayer.reset();
      this.adapter.chooser.mediaPlayer.setDataSource(paramAssetEntity.file.getPath());
      // prepareAsync returns at once and the player becomes ready later, so nothing here starts
      // playback.
      this.adapter.chooser.mediaPlayer.prepareAsync();
      return;
    }
    catch (IOException paramIOException)
    {
      InstabugSDKLogger.e(this, "Asset Entity downloading got FileNotFoundException error", paramIOException);
    }
  }
  
  @Override
  public final void onFailure(Throwable paramThrowable)
  {
    InstabugSDKLogger.e(this, "Asset Entity downloading got error", paramThrowable);
  }
}
