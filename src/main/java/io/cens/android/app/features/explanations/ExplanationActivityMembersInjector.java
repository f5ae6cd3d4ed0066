/*
 * Sets an ExplanationActivity's presenter from the provider handed to create. injectMembers
 * rejects a null activity with NullPointerException and calls presenterProvider.get on every
 * injection, so whether instances are shared depends on that provider.
 */
package io.cens.android.app.features.explanations;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExplanationActivityMembersInjector implements MembersInjector<ExplanationActivity> {
  private final Provider<ExplanationPresenter> presenterProvider;

  private ExplanationActivityMembersInjector(Provider<ExplanationPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(ExplanationActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ExplanationActivity> create(Provider<ExplanationPresenter> presenterProvider) {  
    return new ExplanationActivityMembersInjector(presenterProvider);
  }
}
