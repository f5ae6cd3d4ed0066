/*
 * Jackson serializer that writes a CensioLocation as one flat JSON object. Most fields come from
 * its wrapped location; battery level and time zone come from the CensioLocation itself.
 */
package io.cens.android.app.core.models.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.models.CensioLocation;

import java.io.IOException;

public class CensioLocationSerializer extends StdSerializer<CensioLocation> {

    /**
     * Passes the handled type to StdSerializer, which needs it to report which class it
     * serializes.
     */
    public CensioLocationSerializer(Class<CensioLocation> t) {
        super(t);
    }

    @Override
    public void serialize(CensioLocation loc, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeNumberField("latitude", loc.getLocation().getLatitude());
        gen.writeNumberField("longitude", loc.getLocation().getLongitude());
        gen.writeNumberField("altitude", loc.getLocation().getAltitude());
        gen.writeNumberField("accuracy", loc.getLocation().getAccuracy());
        gen.writeNumberField("speed", loc.getLocation().getSpeed());
        // The location's bearing is written under the key course.
        gen.writeNumberField("course", loc.getLocation().getBearing());
        gen.writeNumberField("battery_level", loc.getBatteryLevel());
        gen.writeStringField("time_zone", TimeUtils.getSerializedTimeZone(loc.getTimeZone()));
        // Milliseconds are divided by 1000.0, so fractions survive: a time of 1500 ms is written
        // as 1.5.
        gen.writeNumberField("time_unix_epoch", loc.getLocation().getTime() / 1000.0); // in seconds
        gen.writeEndObject();
    }

}
