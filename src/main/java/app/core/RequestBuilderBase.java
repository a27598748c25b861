package app.core;

import com.bumptech.glide.TransitionOptions;

/**
 * Glide transition options for loads of T.
 */
public abstract class RequestBuilderBase<CHILD extends RequestBuilderBase<CHILD, T>, T>
        extends TransitionOptions<CHILD, T> {
}
