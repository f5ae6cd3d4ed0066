/*
 * Settings screen that shows whether an Uber account is linked and lets the user link or unlink
 * it. A tap either starts UberAuthActivity for a result or, when already linked, passes null to
 * the injected TokenHandler. onActivityResult hands the returned authorization code to the same
 * handler. The handler reports success back through refresh, which redraws both labels from the
 * shouldLinkUberAccount preference. setupComponent wires the handler with this activity as its
 * UberConnectView, so updateLinkStatus and the click methods depend on that injection having
 * filled preferences and tokenHandler.
 */
package io.cens.android.app.features.settings.uber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.onboarding.uber.UberAuthActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

public class UberConnectActivity extends ActivityBase implements UberConnectView {

    public static Intent createIntent(Context context) {
        return new Intent(context, UberConnectActivity.class);
    }

    /**
     * Filled by injection; receives an authorization code to link, or null to revoke the link.
     */
    TokenHandler tokenHandler;

    /**
     * Its shouldLinkUberAccount flag drives both the status labels and which branch each click
     * takes.
     */
    AppSharedPreferences preferences;

    @BindView(R.id.action_link_uber)
    Button mLinkUber;

    @BindView(R.id.uber_link_status)
    TextView mUberLinkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uber_connect);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // handle back button
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // update backbutton color
        Drawable d = DrawableCompat.wrap(getAppBar().getNavigationIcon());
        // Tints the wrapped copy of the navigation icon with the primary color, then installs it
        // so the tint shows.
        DrawableCompat.setTint(d, this.color(R.color.colorPrimary));
        getAppBar().setNavigationIcon(d);

        // Sets the labels on first display, before any server call has reported back.
        updateLinkStatus();

    }

    @Override
    public final void refresh() {
        updateLinkStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Any other result, such as the user backing out of authorization, sends nothing to the
        // server and leaves the labels as they are.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Request code 0 matches the one passed to startActivityForResult in
                // onUberClicked.
                case 0:

                    String code = UberAuthActivity.getAuthorizationCode(data);

                    // The labels change only later, when the server call succeeds and refresh
                    // runs; a failure shows a snackbar instead.
                    tokenHandler.setToken(code);

                    break;
            }


        }

    }

    /**
     * Starts authorization only while the preference says the account is not linked; when it is
     * linked the tap does nothing.
     */
    @OnClick(R.id.rideshare_uber) void onUberClicked(){
        if (!preferences.shouldLinkUberAccount()) {
            startActivityForResult(UberAuthActivity.newIntent(this), 0);
        }
    }

    /**
     * Both labels come from the same flag: true shows connected with an unlink button, false shows
     * disconnected with a link button.
     */
    private void updateLinkStatus(){

        mUberLinkStatus.setText(preferences.shouldLinkUberAccount() ? R.string.connected :  R.string.disconnected);
        mLinkUber.setText(preferences.shouldLinkUberAccount() ? R.string.unlink : R.string.link);

    }

    /**
     * The button toggles: when linked it revokes by passing null, which the handler treats as
     * empty; otherwise it takes the same path as the rideshare row.
     */
    @OnClick(R.id.action_link_uber) void onUnlinkUberClicked(){
        if (preferences.shouldLinkUberAccount()) {
            tokenHandler.setToken(null);
        } else {
            onUberClicked();
        }
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return "Uber Connect";
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // The module carries this activity as the UberConnectView, so the token handler built for
        // this screen can call refresh and showSnackBar on it.
        appComponent.plusUberConnect(new UberConnectModule(this)).inject(this);
    }


}
