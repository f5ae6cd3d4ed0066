/*
 * Dagger factory that makes a Geocoder for the current Context. Each get() builds a new Geocoder
 * from contextProvider.get(), and DaggerAppComponent wraps this factory in DoubleCheck so that it
 * keeps one.
 */
package io.cens.android.app.modules;

import android.content.Context;
import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeocoderFactory implements Factory<Geocoder> {

  private final GeocoderModule geocoderModule;
  private final Provider<Context> contextProvider;

  // Both arguments must be non-null; the asserts check this only when assertions are enabled.
  private GeocoderFactory(GeocoderModule geocoderModule, Provider<Context> contextProvider) {  
    assert geocoderModule != null;
    this.geocoderModule = geocoderModule;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Geocoder get() {  
    return Preconditions.checkNotNull(
        new Geocoder(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Geocoder> create(GeocoderModule geocoderModule,
      Provider<Context> contextProvider) {  
    return new GeocoderFactory(geocoderModule, contextProvider);
  }
}
