package app.core;

/**
 * Reads and writes one float on the given progress indicator object.
 */
public abstract class FloatProperty<T> {
    public abstract void setValue(com.google.android.material.progressindicator.e t, float value);

    public abstract float getValue(com.google.android.material.progressindicator.e t);
}
