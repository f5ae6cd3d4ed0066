/*
 * Builds one setup intro page, choosing its layout from the page number stored in the fragment's
 * arguments.
 */
package io.cens.android.app.features.setup.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.cens.family.R;

public final class SetupScreenFragment extends Fragment {
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Arguments are required, and a missing page key reads as 0, so the first layout is shown.
    // Pages 0, 1 and 2 map to the three pager layouts; any other number inflates nothing, and null
    // is returned.
    final int mPage = getArguments().getInt("io.cens.android.app.features.setup.pager.SetupScreenFragment.PAGE");
    ViewGroup pageView = null;
    switch (mPage) {
      case 0:
        pageView = (ViewGroup) inflater.inflate(R.layout.fragment_setup_pager_1, container, false);
        break;
      case 1:
        pageView = (ViewGroup) inflater.inflate(R.layout.fragment_setup_pager_2, container, false);
        break;
      case 2:
        pageView = (ViewGroup) inflater.inflate(R.layout.fragment_setup_pager_3, container, false);
        break;
      default:
        break;
    }

    ButterKnife.findById(pageView, R.id.setup_pager_text);

    return pageView;
  }
}
