package app.core;

/**
 * Abstract and memberless: subclasses inherit only the type.
 */
@KeepAnnotation2
public abstract class BaseMarker {
}
