/*
 * Lets a target animate its incoming resource; an implementation returns true when it has handled
 * setting that resource.
 */
package app.core;

/**
 * Transition applied to a target when its resource arrives; false leaves the resource to be set
 * plainly.
 */
public interface SourceAdapter<R> {

    boolean accepts(Object r, AnimatableImageTarget target);
}
