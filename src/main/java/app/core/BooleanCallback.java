/*
 * Single-method callback that receives one boolean result value.
 */
package app.core;

public interface BooleanCallback {
    void onResult(boolean value);
}
