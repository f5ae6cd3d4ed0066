/*
 * Bundles a survey's ID and answers with the current driver and device IDs, the install ID and the
 * app's ID and version, all read from Registrar.getCoreManager() when the object is built. These
 * values are fixed at construction, so a session change afterwards does not alter an existing
 * result. toJSON writes the answers as string values under "response" beside those details, and
 * equals and hashCode compare all eight fields.
 */
package io.cens.android.sdk.core.internal.models;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.core.models.IJSON;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey response together with the session, install and app details it is sent with.
 */
public final class SurveyResult implements IJSON {

    private final String surveyId;
    private final Map<String, Object> params;
    private final String driverId;
    private final String deviceId;
    private final String platform;
    private final String installId;
    private final String appId;
    private final String appVersion;

    public SurveyResult(final String surveyId, final Map<String, Object> params) {
        // Validation runs before any field is set or the core manager is read.
        Check.notNullOrEmpty(surveyId, "id");
        Check.notNull(params, "params");

        this.surveyId = surveyId;
        // The map is stored as given and not copied, so later changes by the caller show in
        // getParams, toJSON and equals.
        this.params = params;
        // Without a session, the driver and device IDs fall back to "" instead of null, so toJSON
        // still writes both keys.
        if (Registrar.getCoreManager().getSession() != null) {
            this.driverId = Registrar.getCoreManager().getSession().getDriverId();
            this.deviceId = Registrar.getCoreManager().getSession().getDeviceId();
        } else {
            this.driverId = "";
            this.deviceId = "";
        }
        this.platform = "ANDROID";
        this.installId = Registrar.getCoreManager().getInstanceId();
        this.appId = PackageUtils.getAppId(Registrar.getCoreManager().getContext());
        this.appVersion = PackageUtils.getAppVersion(Registrar.getCoreManager().getContext());

    }

    public final String getId() {
        return surveyId;
    }

    public final Map<String, Object> getParams() {
        return params;
    }

    @Override
    public final JSONObject toJSON() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("id", surveyId);
        json.put("driver_id", driverId);
        json.put("device_id", deviceId);
        json.put("platform", platform);
        json.put("install_id", installId);
        json.put("app_id", appId);
        json.put("app_version", appVersion);

        final JSONObject surveyParamsJson = new JSONObject();
        // Entries with a null value are left out and the others go in as their toString text, so
        // {rating=5, note=null} gives a response of {"rating":"5"}.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                surveyParamsJson.put(param.getKey(), param.getValue().toString());
            }
        }

        // The answers sit in a nested object, which keeps their keys apart from top-level keys
        // such as id or driver_id.
        json.put("response", surveyParamsJson);
        return json;
    }

    @Override
    public final String toString() {
        return "SurveyResult{" +
                "id='" + surveyId + '\'' +
                ", params=" + params +
                ", driverId='" + driverId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", platform='" + platform + '\'' +
                ", installId='" + installId + '\'' +
                ", appId='" + appId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyResult)) return false;

        final SurveyResult that = (SurveyResult) o;

        // Two results for the same survey and answers still differ if they were built under
        // different sessions or app versions, since every field counts.
        return !(surveyId != null ? !surveyId.equals(that.surveyId) : that.surveyId != null)
                && !(params != null ? !params.equals(that.params) : that.params != null)
                && !(driverId != null ? !driverId.equals(that.driverId) : that.driverId != null)
                && !(deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
                && !(platform != null ? !platform.equals(that.platform) : that.platform != null)
                && !(installId != null ? !installId.equals(that.installId) : that.installId != null)
                && !(appId != null ? !appId.equals(that.appId) : that.appId != null)
                && !(appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null);
    }

    @Override
    public final int hashCode() {
        int result = surveyId != null ? surveyId.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (driverId != null ? driverId.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (installId != null ? installId.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        return result;
    }
}
