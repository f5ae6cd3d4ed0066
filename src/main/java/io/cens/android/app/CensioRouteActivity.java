package io.cens.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.onboarding.OnBoardingActivity;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.sdk.core.SessionManager;

/**
 * The launcher: without a session it opens the welcome screen, while the user is not onboarded the
 * onboarding, else the family map; then it finishes. It has no layout.
 */
public class CensioRouteActivity extends Activity {

    AppSharedPreferences preferences;

    /**
     * Starts the app over from its first screen, as a new task.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CensioRouteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CensioApplication.getComponent(this).injectCensioRouteActivity(this);

        Intent next;
        if (!SessionManager.getInstance().hasSession()) {
            next = new Intent(this, SetupActivity.class);
        } else if (!preferences.isOnboarded()) {
            next = OnBoardingActivity.createIntent(this);
        } else {
            next = GroupActivity.newIntent(this);
        }
        startActivity(next);
        finish();
    }
}
