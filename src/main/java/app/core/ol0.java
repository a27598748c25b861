package app.core;

import androidx.core.provider.FontRequest;

/**
 * A font request to a font provider.
 */
final class ol0 {
    public final FontRequest request;

    ol0(FontRequest request) {
        this.request = request;
    }
}
