/*
 * Keeps one process-wide map of user data and, after every change, sends the whole map to Instabug
 * as text. invoke shows Instabug's intro message while prefs report no earlier shake, and opens
 * Instabug itself after that.
 */
package io.cens.android.app.core;

import android.text.TextUtils;

import com.instabug.library.Instabug;

import io.cens.android.app.core2.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class InstabugHelper {
  /**
   * Static and unsynchronized. HashMap iteration order is unspecified, so the lines sent to
   * Instabug may come in any order.
   */
  private static final Map<String, String> USER_DATA = new HashMap<>();

  public static void setUserData(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("\"key\" must not be null or empty");
    }

    // A null or empty value deletes the key instead of storing it.
    if (TextUtils.isEmpty(value)) {
      USER_DATA.remove(key);
    } else {
      USER_DATA.put(key, value);
    }

    setUserData(USER_DATA);
  }

  public static void invoke(AppSharedPreferences prefs) {
    if (prefs.wasShaken()) {
      Instabug.invoke();
    } else {
      Instabug.showIntroMessage();
    }

    // Set after either branch, so the next call opens Instabug directly.
    prefs.setWasShaken();
  }

  /**
   * For example, {a=1, b=2} becomes "a=1\nb=2\n" in the map's iteration order, and an empty map
   * sends an empty string.
   */
  private static void setUserData(Map<String, String> data) {
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : data.entrySet()) {
      builder.append(entry.getKey()).append("=").append(entry.getValue()).append('\n');
    }

    Instabug.setUserData(builder.toString());
  }
}
