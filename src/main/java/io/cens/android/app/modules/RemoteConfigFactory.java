/*
 * Dagger factory that provides IRemoteConfig as a FirebaseRemoteConfigImpl, seeded with a map of
 * values.
 */
package io.cens.android.app.modules;

import java.util.HashMap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core2.config.FirebaseRemoteConfigImpl;
import io.cens.android.app.core2.config.IRemoteConfig;

@SuppressWarnings("all")
public final class RemoteConfigFactory implements Factory {
  private final ConfigModule module;

  @Override
  public final Object get() {
    // The double-brace initializer creates an anonymous HashMap subclass.
    // location_gps_update_interval is 900 (15 * 60), which PushIntentReceiver reads as seconds.
    return Preconditions.checkNotNull(new FirebaseRemoteConfigImpl(new HashMap<String, Object>() {{
          put("recording_cohort", "");
          put("location_gps_update_interval", 15 * 60);
        }}), "Cannot return null from a non-@Nullable @Provides method");
  }

  private RemoteConfigFactory(ConfigModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<IRemoteConfig> create(ConfigModule module) {
    return new RemoteConfigFactory(module);
  }
}
