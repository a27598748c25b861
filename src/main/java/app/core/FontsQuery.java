/*
 * Fetches a font request's results from its provider and copies each font's uri, TTC index,
 * weight, italic flag and result code into a FontsContractHelper.FontsResult, keeping the
 * provider's order and status code.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Asks the font provider of a request for its fonts.
 */
final class FontsQuery {

    private FontsQuery() {
    }

    public static FontsContractHelper.FontsResult query(Context context, FontRequest fontRequest)
            throws PackageManager.NameNotFoundException {
        // A null cancellation signal means the fetch cannot be cancelled; a missing provider
        // package surfaces as the declared NameNotFoundException.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, fontRequest);
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        FontsContractHelper.FontInfo[] infos = new FontsContractHelper.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            FontsContractCompat.FontInfo font = fonts[i];
            infos[i] = new FontsContractHelper.FontInfo(font.getUri(), font.getTtcIndex(),
                    font.getWeight(), font.isItalic(), font.getResultCode());
        }
        return new FontsContractHelper.FontsResult(result.getStatusCode(), infos);
    }
}
