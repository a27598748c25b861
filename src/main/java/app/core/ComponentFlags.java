/*
 * Subclass of StateCondition that overrides its isActive and isPaused checks and is marked with
 * RequiresApi.
 */
package app.core;

import androidx.annotation.RequiresApi;

@RequiresApi
class ComponentFlags extends StateCondition {

    @Override
    public final boolean isActive() {
        throw null;
    }

    @Override
    public final boolean isPaused() {
        throw null;
    }
}
