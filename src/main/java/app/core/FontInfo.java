/*
 * Wraps one FontsContractCompat.FontInfo and copies its result code once, when the wrapper is
 * made.
 */
package app.core;

import androidx.core.provider.FontsContractCompat;

/**
 * One font that a provider returned, with its result code.
 */
final class FontInfo {
    public final FontsContractCompat.FontInfo info;
    public final int resultCode;

    FontInfo(FontsContractCompat.FontInfo info) {
        this.info = info;
        this.resultCode = info.getResultCode();
    }
}
