/*
 * Deprecated TypedAdapter for InputStream that passes null to its superclass and adds no behavior.
 */
package app.core;

import java.io.InputStream;

@Deprecated
public class InputStreamAdapter extends TypedAdapter<InputStream> {

    protected InputStreamAdapter() {
        super(null);
    }

    @Deprecated
    public static class InputStreamFactory extends TypedAdapter.Factory {
    }

}
