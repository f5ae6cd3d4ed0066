package io.cens.android.sdk.recording.internal.options.typed;

import java.util.HashMap;
import java.util.List;

/**
 * Default implementation of TypedMap.
 *
 * @param <K> the type of keys.
 * @param <V> the type of values.
 * @param <L> the type of list elements.
 */
public class DefaultTypedMap<K, V, L> extends HashMap<K, V> implements TypedMap<K, V, L> {

  @Override
  public boolean getBoolean(K key, boolean defaultValue) {
    V value = super.get(key);
    // A value of any other type falls back to defaultValue just like a missing key. Nothing is
    // converted, so a Long stored under the key makes getInt return the default.
    return value != null && value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  @Override
  public int getInt(K key, int defaultValue) {
    V value = super.get(key);
    return value != null && value instanceof Integer ? (Integer) value : defaultValue;
  }

  @Override
  public float getFloat(K key, float defaultValue) {
    V value = super.get(key);
    return value != null && value instanceof Float ? (Float) value : defaultValue;
  }

  @Override
  public String getString(K key, String defaultValue) {
    V value = super.get(key);
    return value != null && value instanceof String ? (String) value : defaultValue;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<L> getList(K key, List<L> defaultValue) {
    // Only the List type itself is checked. The elements are not, so a list of the wrong element
    // type gets through and fails later at the caller.
    V value = super.get(key);
    // Performing an unchecked cast as the list generic type is under-specified (per JVM)
    return value != null && value instanceof List ? (List<L>) value : defaultValue;
  }
}
