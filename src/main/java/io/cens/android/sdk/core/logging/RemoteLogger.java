package io.cens.android.sdk.core.logging;

import android.text.TextUtils;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sumologic.Sumologic;

/**
 * A logger implementation that sends and stores messages to a remote {@link Sumologic.Client}
 * instance.
 *
 * <p>User data consists of the following parameters:
 * <ul>
 * <li>sdk_version: version of SDK issuing log events</li>
 * <li>sdk_git_sha: git hash of SDK issuing log events</li>
 * <li>sdk_instance_id: device's SDK instance identifier</li>
 * <li>sdk_endpoint: current endpoint</li>
 * <li>driver_id, device_id: identifiers of the current session, if any</li>
 * </ul>
 */
@Experimental
public final class RemoteLogger extends LoggerBase {

    private final Sumologic.Client client;

    /**
     * The endpoint parameter is the collector URL. The sdk_endpoint user data comes separately
     * from the core manager.
     */
    RemoteLogger(String endpoint) {
        Check.notNullOrEmpty(endpoint, "endpointUrl");

        // 86400000 ms is one day, and 5242880 bytes is 5 * 1024 * 1024, i.e. 5 MiB. The core
        // manager supplies the context, so it must be available before construction.
        client = new Sumologic.Client.Builder(Registrar.getCoreManager().getContext())
                .setCollectorUrl(endpoint)
                .setCollectorSource("io.cens.android.sdk")
                .setUploadIntervalMs(86400000L)
                .setUploadTriggerBytes(5242880L)
                .build();

        client.setUserData("sdk_version", "4.1.0-PRE2");
        client.setUserData("sdk_git_sha", "4379c21");
        client.setUserData("sdk_instance_id", Registrar.getCoreManager().getInstanceId());
        // Read once at construction. A blank endpoint is reported as "EMPTY".
        client.setUserData("sdk_endpoint",
                TextUtils.isEmpty(Registrar.getCoreManager().getEndpoint())
                        ? "EMPTY"
                        : Registrar.getCoreManager().getEndpoint());
    }

    @Override
    public final void log(int logLevel,
                          String timestamp,
                          String tag,
                          Throwable t) {
        // Session IDs are refreshed before every message, so each entry carries the session
        // current at the time of the call.
        updateSessionUserData();
        super.log(logLevel, timestamp, tag, t);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void flush() {
        super.flush();
        // The base flush is a no-op; buffered entries are pushed by the client.
        client.flush();
    }

    @Override
    public final void v(String timestamp,
                        String tag,
                        Throwable t) {

        // The client takes the throwable first, then timestamp and tag, in that order.
        client.v(t, timestamp, tag);
    }

    @Override
    public final void d(String timestamp,
                        String tag,
                        Throwable t) {

        client.d(t, timestamp, tag);
    }

    @Override
    public final void i(String timestamp,
                        String tag,
                        Throwable t) {

        client.i(t, timestamp, tag);
    }

    @Override
    public final void w(String timestamp,
                        String tag,
                        Throwable t) {

        client.w(t, timestamp, tag);
    }

    @Override
    public final void e(String timestamp,
                        String tag,
                        Throwable t) {

        client.e(t, timestamp, tag);
    }

    private void updateSessionUserData() {
        if (Registrar.getCoreManager().getSession() != null) {
            client.setUserData("driver_id", Registrar.getCoreManager().getSession().getDriverId());
            client.setUserData("device_id", Registrar.getCoreManager().getSession().getDeviceId());
        } else {
            // With no session, the IDs are set to null so stale values from a previous session are
            // not attached.
            client.setUserData("driver_id", null);
            client.setUserData("device_id", null);
        }
    }
}
