/*
 * Builds an ILogger from a Types value. LOCAL writes to logcat, REMOTE sends to a remote client at
 * the endpoint, and CUSTOM returns the caller's logger as is. REMOTE_CUSTOM and HYBRID wrap two
 * loggers in a CompositeLogger.
 */
package io.cens.android.sdk.core.logging;

import io.cens.android.sdk.core.internal.utils.Check;

public final class LoggerFactory {

    public static ILogger create(Types type) {
        // Passes an empty endpoint and no custom logger, so only LOCAL can be made here: the remote
        // logger refuses the empty endpoint (REMOTE, REMOTE_CUSTOM, HYBRID), and CUSTOM has no
        // logger.
        return create(type, "", null);
    }

    public static ILogger create(Types type,
                                 String endpoint,
                                 ILogger customLogger) {

        // A null type would otherwise fail inside the switch; this check rejects it first.
        Check.notNull(type, "type");

        ILogger logger;

        switch (type) {
            case LOCAL:
                logger = new LocalLogger();
                break;
            case REMOTE:
                logger = new RemoteLogger(endpoint);
                break;
            case CUSTOM:
                if (customLogger == null) {
                    throw new IllegalArgumentException("Custom logger is not specified.");
                }

                logger = customLogger;
                break;
            case REMOTE_CUSTOM:
                if (customLogger == null) {
                    throw new IllegalArgumentException("Custom logger is not specified.");
                }

                // The custom logger is placed first, so the composite's getLogLevel reports the
                // custom logger's level.
                logger = new CompositeLogger(customLogger, new RemoteLogger(endpoint));
                break;
            case HYBRID:
                logger = new CompositeLogger(new LocalLogger(), new RemoteLogger(endpoint));
                break;
            // This cannot be reached with the five current constants; a new constant added without
            // a case lands here.
            default:
                throw new IllegalArgumentException("Invalid logger type");
        }

        return logger;
    }

    public enum Types {
        LOCAL, REMOTE, CUSTOM, REMOTE_CUSTOM, HYBRID
    }
}
