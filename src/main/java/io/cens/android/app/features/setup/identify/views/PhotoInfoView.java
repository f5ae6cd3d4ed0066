package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

import java.io.File;

/**
 * Photo step of identify setup; showAvatar is what enables the next button.
 */
public class PhotoInfoView extends BaseIdentifyView {

  @BindView(R.id.avatar)
  public HexagonImageView mAvatar;
  @BindView(R.id.profile_loading)
  public ProgressBar mLoading;
  @BindView(R.id.userinfo_photo_hex)
  ImageView mUserPhoto;
  @BindView(R.id.action_verify_next)
  public Button mActionNext;

  public PhotoInfoView(IdentifyPresenter presenter, IAnalyticsTracker analytics, Context context) {
    super(presenter, analytics, context);
  }

  @Override
  public final void start() {

  }

  /**
   * Same as the avatar tap on the user info step: show the photo options and log the tap.
   */
  @OnClick(2131755512)
  void onAvatarClicked() {
    identifyController.showPhotoOptions();
    analytics.sendTapEvent("Account", "Add a Photo");
  }

  @OnClick({R.id.action_skip, R.id.action_verify_next})
  void onNextClicked() {
    // Both next buttons go straight to step 4.
    identifyController.navigateToStep(4);
  }

  @Override
  public final void stop() {

  }

  /**
   * Passes the selected photo on and shows it as the avatar.
   *
   * @param file the file of the photo to set as the avatar.
   */
  public final void showAvatar(File file) {
    // The controller gets the file before the image request is made and before next is enabled.
    identifyController.onPhotoSelected(file);
    Glide.with(rootView.getContext())
        .load(file)
        .dontAnimate()
        .into(mAvatar);
    mLoading.setVisibility(View.GONE);
    mActionNext.setEnabled(true);
  }
}
