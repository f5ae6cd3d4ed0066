package io.cens.android.app;

import java.util.Locale;

public enum Environment {
  INTERNAL,
  PROD;

  /**
   * Lower-cases the constant name, so only PROD matches "prod".
   */
  public final boolean isProd() {
    return name().toLowerCase(Locale.US).equals("prod");
  }

  public static boolean isInternal() {
    return INTERNAL.isProd();
  }

  public static String getFlavorName() {
    return "prod";
  }
}
