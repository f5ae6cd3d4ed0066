/*
 * Binds a PhotoInfoView by putting the photo image, the hexagon avatar, the next button and the
 * loading bar into the target's fields. It also gives three clickable views debounced listeners:
 * next and skip both call onNextClicked, and the add-photo view calls onAvatarClicked. The
 * add-photo and skip views are not stored on the target; this binding holds them only so it can
 * clear their listeners in unbind.
 */
package io.cens.android.app.features.setup.identify.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public final class PhotoInfoViewBinding<T extends PhotoInfoView>
  implements Unbinder
{
  private View addPhotoView;
  private View nextView;
  private View skipView;
  protected T target;

  public PhotoInfoViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mUserPhoto = ((ImageView)finder.findRequiredViewAsType(source, R.id.userinfo_photo_hex, "field 'mUserPhoto'", ImageView.class));
    target.mAvatar = ((HexagonImageView)finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", HexagonImageView.class));
    Object view = finder.findRequiredView(source, R.id.action_verify_next, "field 'mActionNext' and method 'onNextClicked'");
    target.mActionNext = ((Button)finder.castView((View)view, R.id.action_verify_next, "field 'mActionNext'", Button.class));
    this.nextView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onNextClicked();
      }
    });
    target.mLoading = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.profile_loading, "field 'mLoading'", ProgressBar.class));
    // This view is found with findRequiredView and no castView because it is used only for its
    // click listener, so any View type works here.
    this.addPhotoView = finder.findRequiredView(source, R.id.userinfo_photo_add, "method 'onAvatarClicked'");
    this.addPhotoView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onAvatarClicked();
      }
    });
    // Skip has no handler of its own: tapping it runs the same onNextClicked as the next button.
    this.skipView = finder.findRequiredView(source, R.id.action_skip, "method 'onNextClicked'");
    this.skipView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onNextClicked();
      }
    });
  }

  @Override
  public final void unbind()
  {
    // Guards against a second unbind, since target becomes null only at the end of the first one.
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((PhotoInfoView)boundTarget).mUserPhoto = null;
    ((PhotoInfoView)boundTarget).mAvatar = null;
    ((PhotoInfoView)boundTarget).mActionNext = null;
    ((PhotoInfoView)boundTarget).mLoading = null;
    this.nextView.setOnClickListener(null);
    this.nextView = null;
    this.addPhotoView.setOnClickListener(null);
    this.addPhotoView = null;
    this.skipView.setOnClickListener(null);
    this.skipView = null;
    this.target = null;
  }
}
