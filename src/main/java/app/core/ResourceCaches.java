/*
 * Groups four lookup tables that start empty for each instance: two KeyedMaps, a SparseArray and a
 * PathMap.
 */
package app.core;

import android.util.SparseArray;

class ResourceCaches {

  public final KeyedMap byKey = new KeyedMap<>();

  public final SparseArray byId = new SparseArray<>();

  public final PathMap byPath = new PathMap<>();

  public final KeyedMap byTag = new KeyedMap<>();

  public ResourceCaches() {}

}
