package io.cens.android.sdk.core.internal;

import android.content.Context;

import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.internal.models.SurveyResult;

import java.util.Set;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import rx.Observable;

/**
 * Read-only view of the core manager that other SDK code reaches through Registrar, exposing the
 * context, endpoint, handler, HTTP client, kits, session and survey upload.
 */
public interface ICoreManager {
  /**
   * Action of the intent that the core manager passes to kits on its periodic sync.
   */
  String SYNC_INTENT_ACTION = "io.cens.android.intent.action.SYNC";

  Context getContext();

  String getEndpoint();

  RomeroHandler getMainHandler();

  OkHttpClient getHttpClient();

  Set<IKit> getInstalledKits();

  Observable<JSONObject> uploadSurveyResult(SurveyResult result);

  String getInstanceId();

  Session getSession();
}
