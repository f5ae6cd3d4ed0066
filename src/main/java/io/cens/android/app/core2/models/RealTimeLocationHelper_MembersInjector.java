/*
 * Fills RealTimeLocationHelper's remote config field from a provider. injectMembers rejects a null
 * helper with a NullPointerException, then assigns the config. The static injectMRemoteConfig does
 * the same assignment with a given provider but skips the null check.
 */
package io.cens.android.app.core2.models;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.config.IRemoteConfig;

public final class RealTimeLocationHelper_MembersInjector implements MembersInjector<RealTimeLocationHelper> {
  private final Provider<IRemoteConfig> mRemoteConfigProvider;

  public RealTimeLocationHelper_MembersInjector(Provider<IRemoteConfig> mRemoteConfigProvider) {  
    assert mRemoteConfigProvider != null;
    this.mRemoteConfigProvider = mRemoteConfigProvider;
  }

  public static MembersInjector<RealTimeLocationHelper> create(Provider<IRemoteConfig> mRemoteConfigProvider) {  
    return new RealTimeLocationHelper_MembersInjector(mRemoteConfigProvider);
  }

  @Override
  public void injectMembers(RealTimeLocationHelper instance) {  
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // The provider is asked on every injection, so each helper gets whatever config instance the
    // provider yields at that moment.
    instance.mRemoteConfig = mRemoteConfigProvider.get();
  }

  public static void injectMRemoteConfig(RealTimeLocationHelper instance, Provider<IRemoteConfig> mRemoteConfigProvider) {  
    instance.mRemoteConfig = mRemoteConfigProvider.get();
  }
}
