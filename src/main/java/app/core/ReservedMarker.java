package app.core;

import app.core.oc1;

/**
 * Final and memberless: instances carry no state and it cannot be subclassed.
 */
@oc1
public final class ReservedMarker {
}
