/*
 * Sends the Uber token change to the driver server and then updates the local link flag and the
 * screen. A null or empty token revokes the third-party token; any other value uploads it. Both
 * requests run through applyIOSchedulers and are bound to the view's lifecycle through
 * bindToLifecycle. On success the preference is set and the view refreshed. On failure only a
 * snackbar with the error message appears, and the preference is left as it was.
 */
package io.cens.android.app.features.settings.uber;

import android.text.TextUtils;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.servers.IDriverServer;

import rx.functions.Action1;

public final class UberLinkPresenter implements TokenHandler  {

    private IDriverServer server;

    UberConnectView view;

    AppSharedPreferences preferences;

    public UberLinkPresenter(UberConnectView view, AppSharedPreferences preferences, IDriverServer server){
        this.view = view;
        this.preferences = preferences;
        this.server = server;
    }

    /**
     * For example, setToken(null) from the unlink button revokes and, on success, clears the link
     * flag, while setToken(code) after authorization uploads the code and sets it.
     */
    public void setToken(String token) {

        // TextUtils.isEmpty is true for both null and a zero-length string, so either one takes
        // the revoke branch.
        if (TextUtils.isEmpty(token)) {
            server.revokeThirdpartyToken()
                    .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                    .compose(view.bindToLifecycle())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object aVoid) {
                            // The flag is written only after the server confirms, so it tracks the
                            // server rather than the user's tap.
                            preferences.setShouldNotLinkUberAccount();
                            view.refresh();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.showSnackBar(((Throwable)throwable).getMessage());
                        }
                    });

        } else {
            server.uploadThirdpartyToken(token)
                    .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                    .compose(view.bindToLifecycle())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object aVoid) {
                            // The same order applies here: set the flag first, then refresh,
                            // because refresh reads this flag.
                            preferences.setShouldLinkUberAccount();
                            view.refresh();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.showSnackBar(((Throwable)throwable).getMessage());
                        }
                    });
        }


    }

}
