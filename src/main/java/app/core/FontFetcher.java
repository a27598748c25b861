/*
 * Runs a blocking font query through FontsContractCompat and copies the result into the app's own
 * types: the status code, plus one FontInfo per font returned.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Asks the font provider of a request for its fonts.
 */
final class FontFetcher {

    private FontFetcher() {
    }

    public static FontsResult fetch(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        // With a null cancellation signal the query cannot be cancelled. A provider that is not
        // installed throws NameNotFoundException.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        FontInfo[] infos = null;
        // When the result has no font array, infos stays null and FontsResult receives null.
        if (fonts != null) {
            infos = new FontInfo[fonts.length];
            for (int i = 0; i < fonts.length; i++) {
                infos[i] = new FontInfo(fonts[i]);
            }
        }
        return new FontsResult(result.getStatusCode(), infos);
    }
}
