/*
 * Dagger factory that builds the Jackson ObjectMapper for network models. It sets snake_case
 * property names, adds one mix-in per SDK model class so Jackson annotations apply without editing
 * those classes, and registers a custom serializer for CensioLocation. Every get() configures a
 * fresh mapper; all of this configuration must be in place before the mapper is first used,
 * because Jackson caches serializers once built.
 */
package io.cens.android.app.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.module.SimpleModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core.models.mixins.CensioLocationMixIn;
import io.cens.android.app.core.models.mixins.ExpandedTripMixIn;
import io.cens.android.app.core.models.mixins.ScoreDimensionMixIn;
import io.cens.android.app.core.models.mixins.SensorsMixIn;
import io.cens.android.app.core.models.mixins.TripCorrectionMixIn;
import io.cens.android.app.core.models.mixins.TripEventMixIn;
import io.cens.android.app.core.models.mixins.TripLocationMixIn;
import io.cens.android.app.core.models.mixins.TripMixIn;
import io.cens.android.app.core.models.mixins.TripPointMixIn;
import io.cens.android.app.core.models.mixins.TripPredictionMixIn;
import io.cens.android.app.core.models.serializers.CensioLocationSerializer;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.internal.models.Sensors;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.internal.models.TripLocation;
import io.cens.android.sdk.ubi.internal.models.TripPrediction;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.android.sdk.ubi.models.TripEvent;
import io.cens.android.sdk.ubi.models.TripPoint;

@SuppressWarnings("all")
public final class ObjectMapperFactory implements Factory {
  private final NetworkModule module;

  @Override
  public final Object get() {
    final ObjectMapper objectMapper = new ObjectMapper();
    // SNAKE_CASE maps a property such as tripId to the JSON key trip_id for every class, unless a
    // mix-in or annotation names the key explicitly.
    objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
    // Each addMixIn applies the mix-in's annotations to the target class for this mapper only;
    // adding a new model type needs its own line here.
    objectMapper.addMixIn(CensioLocation.class, CensioLocationMixIn.class);
    objectMapper.addMixIn(ExpandedTrip.class, ExpandedTripMixIn.class);
    objectMapper.addMixIn(ScoreDimension.class, ScoreDimensionMixIn.class);
    objectMapper.addMixIn(Sensors.class, SensorsMixIn.class);
    objectMapper.addMixIn(TripCorrection.class, TripCorrectionMixIn.class);
    objectMapper.addMixIn(TripEvent.class, TripEventMixIn.class);
    objectMapper.addMixIn(TripLocation.class, TripLocationMixIn.class);
    objectMapper.addMixIn(Trip.class, TripMixIn.class);
    objectMapper.addMixIn(TripPoint.class, TripPointMixIn.class);
    objectMapper.addMixIn(TripPrediction.class, TripPredictionMixIn.class);

    final SimpleModule locationModule = new SimpleModule();
    // The serializer is registered through a SimpleModule so that this mapper uses it when writing
    // CensioLocation values.
    locationModule.addSerializer(new CensioLocationSerializer(CensioLocation.class));

    objectMapper.registerModule(locationModule);

    // The mapper is created above, so this check cannot fail.
    return Preconditions.checkNotNull(objectMapper, "Cannot return null from a non-@Nullable @Provides method");
  }

  private ObjectMapperFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<ObjectMapper> create(NetworkModule module) {
    return new ObjectMapperFactory(module);
  }
}
