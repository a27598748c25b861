/*
 * Holds the result types for a font-provider query, and query hands the request to FontsQuery. A
 * FontsResult pairs an overall result code with an array of FontInfo. Each FontInfo carries the
 * font's uri, collection index, weight, italic flag and its own result code.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.BaseColumns;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.core.provider.FontRequest;
import androidx.annotation.RestrictTo;

public class FontsContractHelper {

    public static class RequestOptions {
        @Retention(RetentionPolicy.SOURCE)
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public @interface RequestFlags {
        }
    }

    public static final class FontColumns implements BaseColumns {
    }

    public static class FontInfo {
        public final boolean italic;
        public final int resultCode;
        public final int ttcIndex;
        public final Uri uri;
        public final int weight;

        public FontInfo(Uri uri, int i, int i2, boolean z, int i3) {
            // Throws NullPointerException on a null uri before any field is set.
            uri.getClass();
            this.uri = uri;
            this.ttcIndex = i;
            this.weight = i2;
            this.italic = z;
            this.resultCode = i3;
        }
    }

    public static class FontsResult {
        public final FontInfo[] fonts;
        public final int resultCode;

        public FontsResult(int i, FontInfo[] fontInfoArr) {
            this.resultCode = i;
            // The array is stored as passed, not copied.
            this.fonts = fontInfoArr;
        }
    }

    public static FontsResult query(Context context, FontRequest fontRequest) throws PackageManager.NameNotFoundException {
        return FontsQuery.query(context, fontRequest);
    }
}
