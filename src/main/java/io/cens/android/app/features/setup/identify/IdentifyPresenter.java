/*
 * Contract for the identify flow's controller, which the setup step views call as
 * identifyController. It covers moving between int step indices, sending and checking a phone
 * confirmation code, and team-code verification that reports back to an EmailInfoView. It also
 * covers driver registration, creating and joining groups, photo choice, and saving and restoring
 * state in a Bundle.
 */
package io.cens.android.app.features.setup.identify;

import android.os.Bundle;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.features.setup.identify.views.EmailInfoView;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface IdentifyPresenter {

    void start();

    void goBack(int step);

    void showPhotoOptions();

    void navigateToStep(int step);

    void resendConfirmationCode();

    void saveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    void onConfirmationCodeEntered(String code);

    void joinGroups(List<GroupInvitation> invitations);

    void sendConfirmationCode(String phone);

    void verifyTeamCode(String enteredCode, EmailInfoView emailInfoView);

    void registerDriver(String email, String name, Date date, String teamCode, String role);

    void createGroup(String name);

    void loadGroupInvitations();

    void onPhotoSelected(File photoFile);
}
