/*
 * Every mutating override sets cachedHash back to 0 before delegating, so the next hashCode call
 * recomputes the value from the map's contents.
 */
package app.core;

/**
 * A {@link CompactMap} that caches its hash code until the map is modified.
 */
public final class CachedHashArrayMap<K, V> extends CompactMap<K, V> {

  public int cachedHash;

  @Override
  public final int hashCode() {
    // Zero doubles as the "not computed" mark, so a map whose real hash is 0 is rehashed on every
    // call.
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }

  @Override
  public final V put(K key, V value) {
    cachedHash = 0;
    return super.put(key, value);
  }

  @Override
  public final void clear() {
    cachedHash = 0;
    super.clear();
  }

  @Override
  public final void putAll(CompactMap array) {
    cachedHash = 0;
    super.putAll(array);
  }

  @Override
  public final V removeAt(int index) {
    cachedHash = 0;
    return super.removeAt(index);
  }

  @Override
  public final V setValueAt(int index, V value) {
    cachedHash = 0;
    return super.setValueAt(index, value);
  }
}
