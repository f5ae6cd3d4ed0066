package io.cens.android.app.features.profile;

import io.cens.android.app.core2.hooks.views.IKeyboardView;
import io.cens.android.app.core2.hooks.views.ILoadView;

import java.io.File;

/**
 * Edit-profile screen: the presenter saves name, email and team and uploads a new avatar; the view
 * shows progress and errors and closes once a save or upload went through.
 */
public interface ProfileContract {

    interface Presenter {
        void destroy();

        void saveProfile(String name, String email, String team);

        void onAvatarSelected(File image);
    }

    interface ProfileView extends ILoadView, IKeyboardView {
        void showError(String message);

        void closeScreen();
    }
}
