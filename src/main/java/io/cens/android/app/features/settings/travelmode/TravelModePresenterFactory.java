/*
 * Supplies TravelModePresenter instances for injection. Each get call pulls a view and preferences
 * from their providers and builds a new TravelModePresenterImpl around them, so no presenter is
 * shared between calls. The private constructor leaves create as the only way to build the
 * factory.
 */
package io.cens.android.app.features.settings.travelmode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.AppSharedPreferences;
import javax.inject.Provider;

public final class TravelModePresenterFactory implements Factory<TravelModePresenter> {
    private final TravelModeModule module;

    private final Provider<TravelModeView> viewProvider;

    private final Provider<AppSharedPreferences> preferencesProvider;

    @Override
    public final TravelModePresenter get() {
        TravelModeView view = viewProvider.get();
        AppSharedPreferences preferences = preferencesProvider.get();
        // The null check follows the non-nullable provider contract; a freshly constructed object
        // is never null, so the check always passes here.
        return Preconditions.checkNotNull(new TravelModePresenterImpl(view, preferences),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    private TravelModePresenterFactory(TravelModeModule module,
                                       Provider<TravelModeView> viewProvider,
                                       Provider<AppSharedPreferences> preferencesProvider) {
        // These checks run only with assertions enabled; otherwise a null provider fails later,
        // when get calls it.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<TravelModePresenter> create(TravelModeModule module,
                                                      Provider<TravelModeView> viewProvider,
                                                      Provider<AppSharedPreferences> preferencesProvider) {
        return new TravelModePresenterFactory(module, viewProvider, preferencesProvider);
    }
}
