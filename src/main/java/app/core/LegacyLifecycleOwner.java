package app.core;

/**
 * Deprecated type that adds no members to the interface it extends.
 */
@Deprecated
@ConfigAnnotation
public interface LegacyLifecycleOwner extends androidx.lifecycle.k {
}
