package io.cens.android.app;

import java.util.Locale;

public enum Environment {
  INTERNAL,
  PROD;

  /**
   * Lower-cases the constant name, so only PROD matches "prod".
   */
  public final boolean isActive() {
    return name().toLowerCase(Locale.US).equals("prod");
  }

  public static boolean isInternal() {
    return INTERNAL.isActive();
  }

  /**
   * The system property that points the server URLs named in the code at another server (a base
   * URL ending with a slash).
   */
  public static final String SERVER_URL_PROPERTY = "io.cens.server.url";

  /**
   * The server URL set by {@link #SERVER_URL_PROPERTY}, else defaultUrl.
   */
  public static String serverUrl(String defaultUrl) {
    return System.getProperty(SERVER_URL_PROPERTY, defaultUrl);
  }

  public static String getFlavorName() {
    return "prod";
  }
}
