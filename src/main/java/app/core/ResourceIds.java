/*
 * Copies Material and AndroidX resource ids into one class of the app's own package, so readers
 * name them from here. Arrays are styleable attribute sets for obtainStyledAttributes. The int
 * fields are indexes into the TypedArray that call returns. Names with android_ refer to
 * attributes in the android namespace, and names without it refer to the app namespace.
 */
package app.core;

/**
 * Resource ids of the Material and AndroidX libraries that TextAppearance, FontParser and
 * ChildrenAlphaProperty read, taken from their generated R classes.
 */
public final class ResourceIds {

    /**
     * Holds an id from Material's R.id, read by ChildrenAlphaProperty.
     */
    public static final class ColorIds {
        public static final int mtrl_internal_children_alpha_tag = com.google.android.material.R.id.mtrl_internal_children_alpha_tag;
    }

    /**
     * AndroidX font attributes. FontFamily_* indexes belong to the FontFamily array and
     * FontFamilyFont_* indexes to the FontFamilyFont array. An index must be used only with its
     * own array.
     */
    public static final class Styleable {
        /**
         * Holds the same array object as the R field, so writing into it would change it there as
         * well.
         */
        public static final int[] FontFamily = androidx.core.R.styleable.FontFamily;
        public static final int[] FontFamilyFont = androidx.core.R.styleable.FontFamilyFont;
        /**
         * Each font attribute comes in two forms, android and app namespace. A reader may check
         * both.
         */
        public static final int FontFamilyFont_android_font = androidx.core.R.styleable.FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle = androidx.core.R.styleable.FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings = androidx.core.R.styleable.FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight = androidx.core.R.styleable.FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex = androidx.core.R.styleable.FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font = androidx.core.R.styleable.FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle = androidx.core.R.styleable.FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings = androidx.core.R.styleable.FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight = androidx.core.R.styleable.FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex = androidx.core.R.styleable.FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority = androidx.core.R.styleable.FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts = androidx.core.R.styleable.FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy = androidx.core.R.styleable.FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout = androidx.core.R.styleable.FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage = androidx.core.R.styleable.FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery = androidx.core.R.styleable.FontFamily_fontProviderQuery;
        public static final int FontFamily_fontProviderSystemFontFamily = androidx.core.R.styleable.FontFamily_fontProviderSystemFontFamily;
    }

    /**
     * Material text appearance attributes, read through TextAppearance and MaterialTextAppearance
     * with the matching indexes below.
     */
    public static final class StyleableIds {
        public static final int[] MaterialTextAppearance = com.google.android.material.R.styleable.MaterialTextAppearance;
        public static final int MaterialTextAppearance_android_letterSpacing = com.google.android.material.R.styleable.MaterialTextAppearance_android_letterSpacing;
        public static final int[] TextAppearance = com.google.android.material.R.styleable.TextAppearance;
        public static final int TextAppearance_android_fontFamily = com.google.android.material.R.styleable.TextAppearance_android_fontFamily;
        public static final int TextAppearance_android_shadowColor = com.google.android.material.R.styleable.TextAppearance_android_shadowColor;
        public static final int TextAppearance_android_shadowDx = com.google.android.material.R.styleable.TextAppearance_android_shadowDx;
        public static final int TextAppearance_android_shadowDy = com.google.android.material.R.styleable.TextAppearance_android_shadowDy;
        public static final int TextAppearance_android_shadowRadius = com.google.android.material.R.styleable.TextAppearance_android_shadowRadius;
        public static final int TextAppearance_android_textColor = com.google.android.material.R.styleable.TextAppearance_android_textColor;
        public static final int TextAppearance_android_textColorHint = com.google.android.material.R.styleable.TextAppearance_android_textColorHint;
        public static final int TextAppearance_android_textColorLink = com.google.android.material.R.styleable.TextAppearance_android_textColorLink;
        public static final int TextAppearance_android_textSize = com.google.android.material.R.styleable.TextAppearance_android_textSize;
        public static final int TextAppearance_android_textStyle = com.google.android.material.R.styleable.TextAppearance_android_textStyle;
        public static final int TextAppearance_android_typeface = com.google.android.material.R.styleable.TextAppearance_android_typeface;
        public static final int TextAppearance_fontFamily = com.google.android.material.R.styleable.TextAppearance_fontFamily;
        public static final int TextAppearance_textAllCaps = com.google.android.material.R.styleable.TextAppearance_textAllCaps;
    }
}
