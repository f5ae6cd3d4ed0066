/*
 * Gson factory that returns the hand-written adapters for the two profile models and declines
 * every other type.
 */
package io.cens.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import io.cens.data.feature.profile.model.DriverProfile;
import io.cens.data.feature.profile.model.UpdateDriverProfileBody;

public final class ProfileTypeAdapterFactory extends AdapterFactoryBase {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // `isAssignableFrom` matches the abstract type and any subclass, so requests for the
        // concrete value classes get these adapters too.
        if (UpdateDriverProfileBody.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) UpdateDriverProfileBody.typeAdapter(gson);
        } else if (DriverProfile.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) DriverProfile.typeAdapter(gson);
        }
        // Returning null tells Gson this factory does not handle the type, so Gson asks the next
        // registered factory.
        return null;
    }
}
