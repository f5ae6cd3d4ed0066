/*
 * Lets the user edit a profile and replace its avatar. onCreate binds the views, fills the three
 * text fields from the ProfileModel extra on a fresh start, and wires the avatar and save clicks.
 * onActivityResult turns the chosen image into a File that is previewed and passed to the
 * presenter. The presenter then reports back through showLoading, hideLoading, closeKeyboard,
 * showError and closeScreen. The injected fields are set in setupComponent and are null until that
 * call.
 */
package io.cens.android.app.features.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ftinc.kit.util.RxUtils;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.MediaUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.profile.model.ProfileModel;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

/**
 * Edit-profile screen, started from the drawer with the profile it last loaded. Save sends name,
 * email and team; a picture chosen through the avatar is uploaded at once. The screen closes when
 * the presenter reports success.
 */
public class ProfileActivity extends ActivityBase implements ProfileContract.ProfileView {

    /**
     * Key under which newIntent stores the profile and onCreate reads it back as a Parcelable.
     */
    private static final String EXTRA_PROFILE = "io.cens.android.app.intent.EXTRA_PROFILE";

    // Dependencies
    ProfileContract.Presenter presenter;
    /**
     * These fields are package-private, not private, because ProfileActivity_MembersInjector
     * assigns them directly.
     */
    IAnalyticsTracker tracker;
    InputMethodManager inputMethodManager;
    AppSharedPreferences preferences;

    private HexagonImageView mAvatar;
    private ProgressBar mLoading;
    private EditText mName;
    private EditText mEmail;
    private EditText mTeam;

    public static Intent newIntent(final Activity activity, final ProfileModel profile) {
        final Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE, profile);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        mAvatar = (HexagonImageView) findViewById(R.id.avatar);
        mLoading = (ProgressBar) findViewById(R.id.profile_loading);
        mName = (EditText) findViewById(R.id.input_name);
        mEmail = (EditText) findViewById(R.id.input_email);
        mTeam = (EditText) findViewById(R.id.input_team);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAppBar().setNavigationOnClickListener(v -> finish());

        // getParcelableExtra returns null when the extra is absent, so both uses below check
        // profile first.
        final ProfileModel profile = getIntent().getParcelableExtra(EXTRA_PROFILE);
        // Restored EditTexts keep what the user typed, so the model only fills a fresh screen.
        if (profile != null && savedInstanceState == null) {
            mName.setText(profile.name());
            mEmail.setText(profile.email());
            mTeam.setText(profile.team());
        }
        // Unlike the text, the picture is loaded on every create, restored ones included. A null
        // or empty pictureUrl leaves the avatar as the layout draws it.
        if (profile != null && !TextUtils.isEmpty(profile.pictureUrl())) {
            Glide.with(this).load(profile.pictureUrl()).dontAnimate().into(mAvatar);
        }

        // The bottom sheet offers the picture sources, and its outcome is handled in
        // onActivityResult.
        mAvatar.setOnClickListener(v -> MediaUtils.showBottomSheetOptions(this));
        // Fields are read when the button is tapped. An empty EditText gives an empty string,
        // never null, so the presenter always gets three non-null strings.
        findViewById(R.id.action_save).setOnClickListener(v -> {
            tracker.sendTapEvent("Edit Profile", "Save");
            presenter.saveProfile(mName.getText().toString(),
                    mEmail.getText().toString(),
                    mTeam.getText().toString());
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picture taken or chosen through the bottom sheet is shown and uploaded right away.
        MediaUtils.handleActivityResult(this, resultCode, requestCode, data)
                .compose(RxUtils.applyWorkSchedulers())
                .compose(bindToLifecycle())
                .subscribe(file -> {
                    // The preview and the upload both run in the subscriber, after
                    // applyWorkSchedulers. bindToLifecycle ends the subscription when the
                    // lifecycle ends, and a failure goes to showError with the throwable's
                    // message.
                    Glide.with(this).load(file).dontAnimate().into(mAvatar);
                    presenter.onAvatarSelected(file);
                }, throwable -> showError(throwable.getLocalizedMessage()));
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, before the base class tears down the activity.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void setupComponent(final AppComponent appComponent) {
        // Builds the profile subcomponent with this activity as its view, then injects presenter,
        // tracker, inputMethodManager and preferences.
        appComponent.plusProfile(new ProfileModule(this)).inject(this);
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return tracker;
    }

    @Override
    protected String getScreenName() {
        return "Edit Profile";
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void closeKeyboard() {
        // The decor view's window token works whichever field holds focus; flag 0 adds no extra
        // condition.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void showError(final String message) {
        showSnackBar(message);
    }

    @Override
    public void closeScreen() {
        // RESULT_OK is returned with no data Intent.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
