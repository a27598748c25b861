package app.core;

/**
 * Both accessors take the indicator instance the property applies to.
 */
class ProgressSpec extends FloatProperty {


    @Override
    public final float getValue(com.google.android.material.progressindicator.e indicator) {
        throw null;
    }

    @Override
    public final void setValue(com.google.android.material.progressindicator.e indicator, float value) {
        throw null;
    }
}
