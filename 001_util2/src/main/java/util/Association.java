package util;

/*
 *
 * A pair of a key and a value.
 *
 */

public class Association<K, V> {
  private K key;
  private V value;

public Association(K aKey, V aValue) {
  key = aKey;
  value = aValue;
}

public K key() {
  return key;
}

public V value() {
  return value;
}

public K first() {
  return key;
}

public V second() {
  return value;
}
}
