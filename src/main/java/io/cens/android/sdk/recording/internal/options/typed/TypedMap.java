package io.cens.android.sdk.recording.internal.options.typed;

import java.util.List;
import java.util.Map;

/**
 * Extension to the interface Map that provides helper methods to fetch type values (with defaults).
 *
 * @param <K> the type of keys.
 * @param <V> the type of values.
 * @param <L> the type of list elements.
 */
public interface TypedMap<K, V, L> extends Map<K, V> {

  /**
   * In DefaultTypedMap, each getter returns defaultValue when the key is absent or maps to a value
   * of another type.
   */
  float getFloat(K key, float defaultValue);

  int getInt(K key, int defaultValue);

  String getString(K key, String defaultValue);

  List<L> getList(K key, List<L> defaultValue);

  boolean getBoolean(K key, boolean defaultValue);

}
