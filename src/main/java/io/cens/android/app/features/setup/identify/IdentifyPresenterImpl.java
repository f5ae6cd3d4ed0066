/*
 * Runs a multi-step phone sign-in and sign-up screen: it sends an SMS code, checks it, then logs a
 * registered driver in or registers a new one, and finally places the driver in a group by joining
 * invitations or creating one. Each server call is an Rx chain composed with applyIOSchedulers and
 * the view's bindToLifecycle, and it reports progress through step numbers passed to showMessage,
 * showLoading and hideLoading. State between calls lives in the four @SaveState fields and in the
 * confirmation-id and phone pair kept in preferences. Calls must follow the flow: a code must be
 * sent, or restored by start, before onConfirmationCodeEntered, and registerDriver needs an
 * unregistered confirmation from that call.
 */
package io.cens.android.app.features.setup.identify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.events.LoginEvent;
import io.cens.android.app.core.models.Confirmation;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.app.core2.servers.IRegistrationServer;
import io.cens.android.app.features.setup.identify.views.EmailInfoView;
import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pocketknife.PocketKnife;
import pocketknife.SaveState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IdentifyPresenterImpl implements IdentifyPresenter {

    /**
     * These fields are package-private, like the saved fields below, so helper functions in this
     * package such as ProfilePictureUploader and GroupInvitationFetcher can read them from the
     * presenter they are given.
     */
    final IdentifyView view;
    final AppSharedPreferences preferences;
    final IDriverServer driverServer;
    private final IRegistrationServer registrationServer;
    final IAnalyticsTracker analytics;

    /**
     * mCurrentConfirmationId is the id returned by sendConfirmationSMS; onConfirmationCodeEntered
     * sends it with the typed code, and each resend replaces it.
     */
    @SaveState
    String mCurrentConfirmationId;
    /**
     * Set by sendConfirmationCode or start, then reused for resend, login and registration.
     */
    @SaveState
    String mPhoneNumber;
    /**
     * Holds the result of confirmPhoneNumber; its confirmation secret is sent for login and
     * registration, so createDriverSession and registerDriver throw NullPointerException while it
     * is null.
     */
    @SaveState
    Confirmation mCurrentConfirmation;
    /**
     * Null until onPhotoSelected; while it is null, ProfilePictureUploader skips the upload.
     */
    @SaveState
    File mAvatarFile;

    public IdentifyPresenterImpl(final IdentifyView view,
                                 @NonNull final AppSharedPreferences preferences,
                                 @NonNull final IDriverServer driverServer,
                                 @NonNull final IRegistrationServer registrationServer,
                                 @NonNull IAnalyticsTracker analytics) {
        this.view = view;
        this.preferences = preferences;
        this.driverServer = driverServer;
        this.registrationServer = registrationServer;
        this.analytics = analytics;
    }

    @Override
    public final void restoreState(Bundle state) {
        // The Bundle should come from saveState: restoring throws IllegalStateException if any of
        // the four keys is missing, while a null Bundle changes nothing.
        PocketKnife.restoreInstanceState(this, state);
    }

    @Override
    public final void saveState(Bundle state) {
        PocketKnife.saveInstanceState(this, state);
    }

    @Override
    public final void start() {
        // first holds the confirmation id and second the phone, in the order sendConfirmationCode
        // stores them; a stored pair means a code is still pending, so the screen resumes at step
        // 1.
        Pair<String, String> phoneAndConfirmId = preferences.getConfirmationIdAndPhone();
        if (phoneAndConfirmId != null) {
            mCurrentConfirmationId = phoneAndConfirmId.first;
            mPhoneNumber = phoneAndConfirmId.second;
            view.setPhoneTitle(mPhoneNumber);
            view.showMessage(1);
        }
    }

    @Override
    public final void sendConfirmationCode(@NonNull final String phone) {
        // Stored before the request so resendConfirmationCode can resend to the same number.
        mPhoneNumber = phone;
        view.showLoading(0);
        registrationServer.sendConfirmationSMS(mPhoneNumber)
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(id -> {
                    mCurrentConfirmationId = id;
                    // Persisting the pair lets start() resume at step 1 later, until
                    // onPhoneVerified clears it.
                    preferences.setConfirmationIdAndPhone(Pair.create(mCurrentConfirmationId, mPhoneNumber));
                    view.setPhoneTitle(mPhoneNumber);
                    view.showMessage(1);
                    view.hideLoading(0);
                }, throwable -> {
                    // Every failure, whatever its cause, is shown as an invalid phone number.
                    view.showSnackBar(R.string.error_invalid_phone);
                    view.hideLoading(0);
                    analytics.sendErrorEvent("Log In", throwable.getLocalizedMessage());
                });
    }

    @Override
    public final void goBack(final int step) {
        // Maps the current step to the previous one: 0 closes the screen, 1, 2 and 5 return to 0,
        // 3 goes to 2, 4 to 3 and 6 to 4; any other step, such as 8 or 9, does nothing.
        switch (step) {
            case 0:
                view.finishScreen();
                break;
            case 1:
                view.showMessage(0);
                break;
            case 2:
                view.showMessage(0);
                break;
            case 3:
                view.showMessage(2);
                break;
            case 4:
                view.showMessage(3);
                break;
            case 5:
                view.showMessage(0);
                break;
            case 6:
                view.showMessage(4);
                break;
            default:
                break;
        }
    }

    @Override
    public final void navigateToStep(final int step) {
        view.showMessage(step);
    }

    @Override
    public final void onConfirmationCodeEntered(@NonNull final String code) {
        view.showLoading(1);
        // Needs mCurrentConfirmationId from sendConfirmationCode, resendConfirmationCode or start().
        registrationServer.confirmPhoneNumber(mCurrentConfirmationId, code)
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(confirmation -> {
                    mCurrentConfirmation = confirmation;
                    // If already registered, then automatically authenticate and go
                    if (mCurrentConfirmation.isRegistered()) {
                        // doOnNext passes the DriverSession to DriverSessionAction on the main
                        // thread, then flatMap with OnTeamCodeEnteredAction yields the memberships
                        // handled below.
                        registrationServer.loginDriverWithPhoneNumber(mPhoneNumber, mCurrentConfirmation.getConfirmationSecret())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(DriverSessionAction.instance())
                                .observeOn(Schedulers.newThread())
                                .flatMap(new OnTeamCodeEnteredAction(this))
                                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                                .compose(view.bindToLifecycle())
                                .subscribe(memberships -> {
                                    if (memberships.size() > 0) {
                                        // For login flow, just select the first group
                                        preferences.setGroupId(memberships.get(0).getGroupId());
                                    } else {
                                        // No memberships yet: create a group named after the driver
                                        driverServer.getDriverProfile()
                                                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                                                .subscribe(profile -> createGroup(view.formatMessage(R.string.group_name_format, profile.getName())), new GroupNameUpdater(this));
                                    }

                                    // Runs right after subscribing in both branches, so step 8 can
                                    // appear before the fallback group exists; createGroup shows
                                    // step 8 again when it finishes.
                                    onPhoneVerified(8);
                                }, throwable -> {
                                    view.showSnackBar(throwable.getLocalizedMessage());
                                    analytics.sendErrorEvent("Log In", throwable.getLocalizedMessage());
                                });
                    } else {
                        // A confirmed but unregistered number moves to step 2 of the sign-up path,
                        // keeping mCurrentConfirmation for registerDriver.
                        onPhoneVerified(2);
                    }
                }, throwable -> {
                    // A failed check changes no step, so the user stays on the current step and
                    // can retry or resend.
                    view.hideLoading(1);
                    view.showSnackBar(throwable.getLocalizedMessage());
                    analytics.sendErrorEvent("Log In", throwable.getLocalizedMessage());
                });
    }

    @Override
    public final void resendConfirmationCode() {
        // Unlike sendConfirmationCode, this shows no loading and changes no step; the new id
        // replaces the old one, so the next onConfirmationCodeEntered sends the latest id.
        registrationServer.sendConfirmationSMS(mPhoneNumber)
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(id -> {
                    mCurrentConfirmationId = id;
                    preferences.setConfirmationIdAndPhone(Pair.create(mCurrentConfirmationId, mPhoneNumber));
                    view.showSnackBar(R.string.snackbar_code_sent);
                }, throwable -> {
                    view.showSnackBar(throwable.getLocalizedMessage());
                    analytics.sendErrorEvent("Log In", throwable.getLocalizedMessage());
                });
    }

    @Override
    public final void registerDriver(@NonNull final String email,
                                     @NonNull final String name,
                                     @NonNull final Date birthday,
                                     @NonNull final String teamCode,
                                     @NonNull final String familyRole) {
        view.showLoading(5);
        // Set before the request and undone with setIsNotFirstUse in the error handler if
        // registration fails.
        preferences.setIsFirstUse();

        // An empty team code is sent as null.
        final String team = TextUtils.isEmpty(teamCode) ? null : teamCode;

        // Needs mCurrentConfirmation from a non-registered result in onConfirmationCodeEntered. Order:
        // activate session, upload or skip the picture, fetch invitations, then
        // RegistrationSuccessAction.
        registrationServer.registerDriver(email, name, birthday, mPhoneNumber, team, familyRole, mCurrentConfirmation.getConfirmationSecret())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(SessionActivator.instance())
                .observeOn(Schedulers.newThread())
                .flatMap(new ProfilePictureUploader(this))
                .flatMap(new GroupInvitationFetcher(this))
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(new RegistrationSuccessAction(this, name), throwable -> {
                    view.hideLoading(5);
                    view.showSnackBar(throwable.getLocalizedMessage());
                    analytics.sendErrorEvent("Account", throwable.getLocalizedMessage());
                    preferences.setIsNotFirstUse();
                });
    }

    @Override
    public final void showPhotoOptions() {
        view.showPhotoOptions();
    }

    @Override
    public final void onPhotoSelected(File file) {
        // Passing null clears an earlier choice, so registration then skips the upload.
        mAvatarFile = file;
    }

    // Activates the session only when none is active yet, then announces the login
    static void activateSession(Session session) {
        if (!SessionManager.getInstance().hasSession()) {
            SessionManager.getInstance().activate(session);
            // Posted only when this call activated the session, so a repeated call while a session
            // is already active sends no second LoginEvent.
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
        }
    }

    // Logs the verified phone number in (DriverSessionFunc)
    Observable<DriverSession> createDriverSession() {
        // Needs mPhoneNumber and mCurrentConfirmation from a completed confirmation; a null
        // confirmation throws NullPointerException before any request is made.
        return registrationServer.loginDriverWithPhoneNumber(mPhoneNumber, mCurrentConfirmation.getConfirmationSecret());
    }

    @Override
    public final void createGroup(String name) {
        driverServer.createGroup(name)
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(group -> {
                    // Location sharing is enabled in its own chain, not bound to the view's
                    // lifecycle; failures are retried after 3, 9 and 27 seconds by
                    // RetryWithDelayFunction and only logged, so group setup never waits on it.
                    driverServer.updateLocationSharing(group.getGroupId(), true)
                            .retryWhen(RetryWithDelayFunction.instance())
                            .subscribeOn(Schedulers.io())
                            .subscribe(LocationSharingRetrySuccessLogger.instance(), LocationSharingRetryErrorLogger.instance());
                    // The new group becomes the selected group at once, before the sharing update
                    // answers.
                    preferences.setGroupId(group.getGroupId());
                    view.showMessage(8);
                    analytics.sendTapEvent("Account", "Continue");
                }, e -> {
                    view.showSnackBar(e.getLocalizedMessage());
                    view.hideLoading(7);
                    analytics.sendErrorEvent("Account", e.getLocalizedMessage());
                });
    }

    @Override
    public final void joinGroups(List<GroupInvitation> invitations) {
        view.showLoading(9);
        // flatMap subscribes to every join without waiting for the previous one, and each
        // membership starts its own sharing update retried by RetryWithDelayOnce; toList waits for
        // every join, so one failed join sends the whole call to the error branch.
        Observable.from(invitations)
                .flatMap(invitation -> driverServer.joinGroup(invitation.getGroupId()))
                .doOnNext((Action1<GroupMembership>) membership -> driverServer.updateLocationSharing(membership.getGroupId(), true)
                        .retryWhen(RetryWithDelayOnce.instance())
                        .subscribeOn(Schedulers.io())
                        .subscribe(LocationSharingSuccessLogger.instance(), LocationSharingErrorLogger.instance()))
                .toList()
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(memberships -> {
                    // An empty invitation list selects no group but still shows step 8; otherwise
                    // the first membership to arrive becomes the selected group, and flatMap need
                    // not keep invitation order.
                    if (memberships.size() > 0)
                        preferences.setGroupId(memberships.get(0).getGroupId());

                    view.hideLoading(9);
                    view.showMessage(8);
                }, throwable -> {
                    Logger.e("Signup", throwable, "Unable to join groups");
                    view.hideLoading(9);
                    view.showSnackBar(throwable.getLocalizedMessage());
                    analytics.sendErrorEvent("Account", throwable.getLocalizedMessage());
                });
    }

    @Override
    public final void loadGroupInvitations() {
        // Request errors never reach the error branch below: toBlocking().single() waits for
        // exactly one list, and any failure, including an empty or multi-item result, becomes an
        // empty list.
        Observable.create((Observable.OnSubscribe<List<GroupInvitation>>) subscriber -> {
            List<GroupInvitation> invitations = new ArrayList<>();
            try {
                // Block until the single invitations result or its error arrives
                invitations = driverServer.getDriverGroupInvitations().toBlocking().single();
            } catch (Exception e) {
                // Any failure falls back to an empty invitation list
            }

            // Skips emitting if the subscriber left while the request was blocking.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(invitations);
                subscriber.onCompleted();
            }
        })
        .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
        .compose(view.bindToLifecycle())
        .subscribe(invitations -> {
            view.hideLoading(5);
            // No invitations, which includes a failed lookup, leads straight to creating a group
            // named with the stored driver name, or with the R.string.your text when that name is
            // empty.
            if (invitations.isEmpty()) {
                createGroup(view.formatMessage(R.string.group_name_format, !TextUtils.isEmpty(preferences.getDriverName()) ? preferences.getDriverName() : view.formatMessage(R.string.your, null)));
            } else {
                // Otherwise step 9 lists the invitations; joinGroups uses the loading indicator of
                // this step.
                view.showMessage(9);
                view.showGroupInvitations(invitations);
            }
        }, throwable -> {
            view.hideLoading(5);
            view.showSnackBar(throwable.getLocalizedMessage());
            analytics.sendErrorEvent("Account", throwable.getLocalizedMessage());
        });
    }

    @Override
    public final void verifyTeamCode(@NonNull String code, @NonNull EmailInfoView infoView) {
        view.showLoading(4);
        // The info view's confirmation and the panel collapse happen only on success; a rejection
        // marks the info view and leaves the panel as it was.
        driverServer.getTeam(code)
                .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(team -> {
                    view.hideLoading(4);
                    infoView.showTeamCodeConfirmed(team.getName(), team.getCode());
                    view.collapseTeamCodePanel();
                }, throwable -> {
                    // The info view shows the code as rejected before progress is reset.
                    infoView.showTeamCodeRejected();
                    view.hideLoading(4);
                    view.showSnackBar(throwable.getLocalizedMessage());
                    analytics.sendErrorEvent("Team code", throwable.getLocalizedMessage());
                });
    }

    /**
     * Shared end of phone verification: newState is 8 after a login or 2 for sign-up, and clearing
     * the stored pair stops start() from resuming at step 1.
     */
    private void onPhoneVerified(int newState) {
        view.hideLoading(1);
        view.showMessage(newState);
        analytics.sendEvent("Phone Verified", "Log In");
        analytics.sendScreenEvent("Phone Verified");
        preferences.setConfirmationIdAndPhone(null);
    }
}
