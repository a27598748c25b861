/*
 * An abstract generic type that adds nothing to JsonTypeAdapter.
 */
package app.core;

public abstract class ObservableBase<T> extends JsonTypeAdapter<T> {}
