package io.cens.android.app.features.setup.identify;

import rx.b.b_2;

/**
 * Ignores the emitted value and passes the captured team code to presenter.setAnonSession.
 */
final class OnTeamCodeEnteredAction implements b_2 {
    private final IdentifyPresenterImpl presenter;

    private final String teamCode;

    OnTeamCodeEnteredAction(IdentifyPresenterImpl presenter, String teamCode) {
        this.presenter = presenter;
        this.teamCode = teamCode;
    }

    @Override
    public void call(Object o) {
        presenter.setAnonSession(teamCode);
    }
}
