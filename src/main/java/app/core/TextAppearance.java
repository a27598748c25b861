/*
 * Reads a text appearance style into fields and applies it to a TextPaint, resolving the typeface
 * on the way. The typeface comes from the font resource when one can be loaded; otherwise it is
 * built from the family name, then from the typeface enum, with the text style applied.
 * fontResolved marks font as settled: getTypeface then returns it as is, and fetchTypefaceAsync
 * reports it at once instead of loading. applyToPaint sets typeface, faked styles, size, spacing,
 * text color and shadow.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import com.google.android.material.resources.MaterialResources;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TextAppearance {
    public Typeface font;
    public final String fontFamily;
    public final int fontId;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public ColorStateList textColor;
    public final int textStyle;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public float textSize;
    public final int fontType;
    /**
     * Set once the typeface is settled, by a synchronous load, a zero fontId or a failed async
     * start; later typeface calls return font without loading.
     */
    public boolean fontResolved = false;

    public TextAppearance(Context context, int id) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(id, ResourceIds.StyleableIds.TextAppearance);
        this.textSize = obtainStyledAttributes.getDimension(ResourceIds.StyleableIds.TextAppearance_android_textSize, 0.0f);
        int textColorIndex = ResourceIds.StyleableIds.TextAppearance_android_textColor;
        this.textColor = MaterialResources.getColorStateList(context, obtainStyledAttributes, textColorIndex);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, ResourceIds.StyleableIds.TextAppearance_android_textColorHint);
        MaterialResources.getColorStateList(context, obtainStyledAttributes, ResourceIds.StyleableIds.TextAppearance_android_textColorLink);
        this.textStyle = obtainStyledAttributes.getInt(ResourceIds.StyleableIds.TextAppearance_android_textStyle, 0);
        this.fontType = obtainStyledAttributes.getInt(ResourceIds.StyleableIds.TextAppearance_android_typeface, 1);
        // The app fontFamily attribute wins and the platform one is read only when it is absent;
        // the same index feeds both the resource id and the family string.
        int fontFamilyIndex = ResourceIds.StyleableIds.TextAppearance_fontFamily;
        if (!obtainStyledAttributes.hasValue(fontFamilyIndex)) {
            fontFamilyIndex = ResourceIds.StyleableIds.TextAppearance_android_fontFamily;
        }
        this.fontId = obtainStyledAttributes.getResourceId(fontFamilyIndex, 0);
        this.fontFamily = obtainStyledAttributes.getString(fontFamilyIndex);
        obtainStyledAttributes.getBoolean(ResourceIds.StyleableIds.TextAppearance_textAllCaps, false);
        this.shadowColor = MaterialResources.getColorStateList(context, obtainStyledAttributes, ResourceIds.StyleableIds.TextAppearance_android_shadowColor);
        this.shadowDx = obtainStyledAttributes.getFloat(ResourceIds.StyleableIds.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(ResourceIds.StyleableIds.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(ResourceIds.StyleableIds.TextAppearance_android_shadowRadius, 0.0f);
        // Letter spacing is read from a second styleable set on the same style id; the first array
        // is recycled before that and must not be read after.
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(id, ResourceIds.StyleableIds.MaterialTextAppearance);
        int letterSpacingIndex = ResourceIds.StyleableIds.MaterialTextAppearance_android_letterSpacing;
        // Keeps an unset value apart from an explicit 0, so applyTypeface leaves the paint's
        // spacing alone when the style sets none.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(letterSpacingIndex);
        this.letterSpacing = obtainStyledAttributes2.getFloat(letterSpacingIndex, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Fills font only while it is still null, first from the family name, then from the typeface
     * enum, so a font already set is never replaced; e.g. fontType 2 with textStyle 1 gives a bold
     * serif, and values other than 1, 2 and 3 use the default face.
     */
    public final void resolveTypeface() {
        String str;
        Typeface typeface = this.font;
        int style = this.textStyle;
        if (typeface == null && (str = this.fontFamily) != null) {
            this.font = Typeface.create(str, style);
        }
        if (this.font == null) {
            int type = this.fontType;
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        this.font = Typeface.DEFAULT;
                    } else {
                        this.font = Typeface.MONOSPACE;
                    }
                } else {
                    this.font = Typeface.SERIF;
                }
            } else {
                this.font = Typeface.SANS_SERIF;
            }
            this.font = Typeface.create(this.font, style);
        }
    }

    /**
     * With a loadable font resource the paint gets the synchronously loaded typeface; otherwise it
     * gets the fallback now and an async fetch starts with a callback tied to this paint.
     */
    public final void applyFontToPaint(Context context, TextPaint textPaint, FontCallback fontCallback) {
        if (isFontLoadable(context)) {
            applyTypeface(context, textPaint, getTypeface(context));
            return;
        }
        resolveTypeface();
        applyTypeface(context, textPaint, this.font);
        fetchTypefaceAsync(context, new TextPaintFontCallback(this, context, textPaint, fontCallback));
    }

    public final void applyToPaint(Context context, TextPaint textPaint, FontCallback callback) {
        applyFontToPaint(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        // Text color follows the paint's drawable state, falling back to the list's default color;
        // with no color list the paint is opaque black.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        ColorStateList colorStateList2 = this.shadowColor;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface adjusted = PaintOverrides.adjustForConfiguration(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Styles the typeface lacks are faked on the paint
        int missingStyle = (~typeface.getStyle()) & this.textStyle;
        // e.g. textStyle 3 (bold and italic) on a typeface whose style is 1 leaves only bit 2: no
        // fake bold, but a -0.25 skew for italic.
        textPaint.setFakeBoldText((missingStyle & 1) != 0);
        textPaint.setTextSkewX((missingStyle & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void fetchTypefaceAsync(Context context, FontCallback fontCallback) {
        if (isFontLoadable(context)) {
            getTypeface(context);
        } else {
            resolveTypeface();
        }
        int id = this.fontId;
        // No font resource means nothing to load, so the fallback font is reported as final.
        if (id == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            fontCallback.onFontRetrieved(this.font, true);
        } else {
            try {
                TextAppearanceFontCallback textAppearanceFontCallback = new TextAppearanceFontCallback(this, fontCallback);
                ThreadLocal tempTypedValue = FontResourceLoader.tempTypedValue;
                // A restricted context fails through the wrapping callback with code -4 instead of
                // loading.
                if (context.isRestricted()) {
                    textAppearanceFontCallback.notifyFailure(-4);
                    return;
                }
                FontResourceLoader.loadFont(context, id, new TypedValue(), 0, textAppearanceFontCallback, false, false);
                return;
            } catch (Resources.NotFoundException e) {
                this.fontResolved = true;
                fontCallback.onFontRetrievalFailed(1);
            } catch (Exception e) {
                this.fontResolved = true;
                fontCallback.onFontRetrievalFailed(-3);
            }
        }
    }

    /**
     * Loads the font resource at most once: a null result or an exception falls to
     * resolveTypeface, and fontResolved is set on every path past the first check.
     */
    public final Typeface getTypeface(Context context) {
        if (this.fontResolved) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                Typeface typeface = FontResourceLoader.getFont(context, this.fontId);
                this.font = typeface;
                if (typeface != null) {
                    this.font = Typeface.create(typeface, this.textStyle);
                }
            } catch (Exception e) {
                // fall back to the family and typeface attributes below
            }
        }
        resolveTypeface();
        this.fontResolved = true;
        return this.font;
    }

    /**
     * Tries a synchronous load of the font resource with no callback; true only when fontId is
     * set, the context is unrestricted and a typeface came back.
     */
    public final boolean isFontLoadable(Context context) {
        Typeface typeface = null;
        int id = this.fontId;
        if (id != 0) {
            ThreadLocal tempTypedValue = FontResourceLoader.tempTypedValue;
            if (!context.isRestricted()) {
                typeface = FontResourceLoader.loadFont(context, id, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }
}
