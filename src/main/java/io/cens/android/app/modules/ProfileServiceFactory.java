/*
 * Exposes ProfileRepositoryImpl under the ProfileService interface: get obtains a repository from
 * profileProvider and passes it through AppModule.provideProfileService, which returns it as is.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.data.feature.profile.remote.ProfileRepositoryImpl;
import io.cens.profile.service.ProfileService;
import javax.inject.Provider;

public final class ProfileServiceFactory implements Factory<ProfileService> {
  private final AppModule module;
  /**
   * Supplies the concrete repository; any caching or scoping of it lives in this provider, not in
   * this class or the module.
   */
  private final Provider<ProfileRepositoryImpl> profileProvider;

  private ProfileServiceFactory(AppModule module,
      Provider<ProfileRepositoryImpl> profileProvider) {
    assert module != null;
    this.module = module;
    assert profileProvider != null;
    this.profileProvider = profileProvider;
  }

  @Override
  public ProfileService get() {
    return Preconditions.checkNotNull(
        module.provideProfileService(profileProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileService> create(AppModule module,
      Provider<ProfileRepositoryImpl> profileProvider) {
    return new ProfileServiceFactory(module, profileProvider);
  }
}
