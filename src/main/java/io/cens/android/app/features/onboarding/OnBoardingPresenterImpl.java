package io.cens.android.app.features.onboarding;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.sdk.recording.Recording;
import io.cens.android.sdk.recording.RecordingSettingListener;
import io.cens.android.sdk.recording.RecordingSettings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Follows the location setting through the Recording kit while the screen is resumed, and
 * uploads a ride-share authorization code.
 */
public final class OnBoardingPresenterImpl implements OnBoardingPresenter {

  private final OnboardingView view;
  private final AppSharedPreferences preferences;
  private final IDriverServer server;

  private boolean resumed;

  private final RecordingSettingListener settingListener = new RecordingSettingListener() {
    @Override
    public void onChanged(int setting, boolean ok) {
      if (setting == RecordingSettings.HIGH_ACCURACY_LOCATION) {
        refreshGpsState();
      }
    }
  };

  public OnBoardingPresenterImpl(OnboardingView view, AppSharedPreferences preferences,
      IDriverServer server) {
    this.view = view;
    this.preferences = preferences;
    this.server = server;
  }

  /**
   * Shows the location-services row as on or off, and lets the user continue once the
   * permissions are granted. Does nothing while paused.
   */
  @Override
  public void refreshGpsState() {
    if (!resumed) {
      return;
    }

    Boolean locationOn =
        Recording.getInstance().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION);
    view.showRecordingPrompt();
    if (Boolean.TRUE.equals(locationOn)) {
      view.showRecordingOn();
    } else {
      view.showRecordingOff();
    }

    if (view.isSetupComplete()) {
      view.showContinueAction();
    } else {
      view.showSkipAction();
    }
  }

  @Override
  public void resume() {
    resumed = true;
    Recording.getInstance().addSettingListener(settingListener);
    refreshGpsState();
  }

  @Override
  public void pause() {
    resumed = false;
    Recording.getInstance().removeSettingListener(settingListener);
  }

  /**
   * Uploads the code as the driver's ride-share token; the account counts as linked once the
   * server took it (as in UberLinkPresenter).
   */
  @Override
  public void onUberAuthCode(String authCode) {
    server.uploadThirdpartyToken(authCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(view.bindToLifecycle())
        .subscribe(response -> preferences.setShouldLinkUberAccount(),
            throwable -> {
              Logger.e("Onboarding", throwable, "Unable to link the ride-share account");
              view.showSnackBar(throwable.getLocalizedMessage());
            });
  }
}
