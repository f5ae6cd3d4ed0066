/*
 * Dagger factory for LogoutHelper: every get() builds a new instance and runs the members injector
 * on it, so sharedPreferences is set before the helper is returned.
 */
package io.cens.android.app.core2.helper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LogoutHelper_Factory implements Factory<LogoutHelper> {
  private final MembersInjector<LogoutHelper> logoutHelperMembersInjector;

  public LogoutHelper_Factory(MembersInjector<LogoutHelper> logoutHelperMembersInjector) {  
    // The assert only runs when assertions are enabled; otherwise a null injector fails later in
    // get().
    assert logoutHelperMembersInjector != null;
    this.logoutHelperMembersInjector = logoutHelperMembersInjector;
  }

  @Override
  public LogoutHelper get() {  
    return MembersInjectors.injectMembers(
        logoutHelperMembersInjector, new LogoutHelper());
  }

  public static Factory<LogoutHelper> create(MembersInjector<LogoutHelper> logoutHelperMembersInjector) {  
    return new LogoutHelper_Factory(logoutHelperMembersInjector);
  }
}
