/*
 * Builds profile presenters for Dagger by holding the module plus one Provider per dependency.
 * Each get() call pulls a value from every provider and creates a new ProfilePagePresenter wired
 * to the module's view. Instances come only from the static create method, since the constructor
 * is private.
 */
package io.cens.android.app.features.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.cens.android.app.core2.helper.ExceptionLogger;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;
import io.cens.profile.service.ProfileService;

public final class ProfilePresenterFactory implements Factory<ProfileContract.Presenter> {
    private final ProfileModule moduleField;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<ProfileService> profileServiceProvider;
    private final Provider<ExceptionLogger> exceptionLoggerProvider;

    /**
     * No caching here: two get() calls yield two presenters, each with its own profile-read task
     * and its own reference to the same module view.
     */
    @Override
    public final ProfileContract.Presenter get() {
        final ProfileModule module = moduleField;
        final ThreadExecutor threadExecutor = threadExecutorProvider.get();
        final SchedulerProvider schedulerProvider = schedulerProviderProvider.get();
        final ProfileService profileService = profileServiceProvider.get();
        final ExceptionLogger exceptionLogger = exceptionLoggerProvider.get();
        // A constructor call never yields null, so this check always passes; it only restates the
        // non-null contract of the provides method.
        return Preconditions.checkNotNull(new ProfilePagePresenter(threadExecutor, schedulerProvider, profileService, module.view, exceptionLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ProfilePresenterFactory(final ProfileModule module, final Provider<ThreadExecutor> threadExecutorProvider, final Provider<SchedulerProvider> schedulerProviderProvider, final Provider<ProfileService> profileServiceProvider, final Provider<ExceptionLogger> exceptionLoggerProvider) {
        // These asserts only fire when the JVM runs with assertions enabled; otherwise null
        // arguments are stored and fail later, inside get().
        assert module != null;
        this.moduleField = module;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert schedulerProviderProvider != null;
        this.schedulerProviderProvider = schedulerProviderProvider;
        assert profileServiceProvider != null;
        this.profileServiceProvider = profileServiceProvider;
        assert exceptionLoggerProvider != null;
        this.exceptionLoggerProvider = exceptionLoggerProvider;
    }

    /**
     * Entry point for the component; arguments are passed through unchanged to the private
     * constructor.
     */
    public static Factory<ProfileContract.Presenter> create(final ProfileModule module, final Provider<ThreadExecutor> threadExecutorProvider, final Provider<SchedulerProvider> schedulerProviderProvider, final Provider<ProfileService> profileServiceProvider, final Provider<ExceptionLogger> exceptionLoggerProvider) {
        return new ProfilePresenterFactory(module, threadExecutorProvider, schedulerProviderProvider, profileServiceProvider, exceptionLoggerProvider);
    }
}
