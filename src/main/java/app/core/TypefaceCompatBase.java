package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * Builds typefaces from the font files of a font family resource or from fonts a provider returned.
 */
abstract class TypefaceCompatBase {

    public abstract Typeface createFromFontFamilyFiles(Context context, FontResources.FontFamilyFiles fontFamilyFiles,
                                                       Resources resources, int style);

    public abstract Typeface createFromFontInfo(Context context, FontsContractHelper.FontInfo[] fontArray, int style);
}
