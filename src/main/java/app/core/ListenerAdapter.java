/*
 * Empty package-private class implementing ImageDiskCacheFactory.DiskCacheContext, adding no
 * members.
 */
package app.core;

class ListenerAdapter implements ImageDiskCacheFactory.DiskCacheContext {
}
