package app.core;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One nested class per platform type. Each method forwards its arguments unchanged to the platform
 * method of the same name.
 */
@KeepAnnotation2
public final class VersionedApis {
    @KeepAnnotation
    public static class DrawableApi {
        /**
         * theme may be null and is passed on as is.
         */
        @NonNullMarker
        @ApiMethod
        public static Drawable createFromXmlInner(@NonNullMarker Resources resources, @NonNullMarker XmlPullParser xmlPullParser, @NonNullMarker AttributeSet attributeSet, @NullableMarker Resources.Theme theme) throws IOException, XmlPullParserException {
            return Drawable.createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
        }

        @ApiMethod
        public static int getChangingConfigurations(@NonNullMarker TypedArray typedArray) {
            return typedArray.getChangingConfigurations();
        }

        @ApiMethod
        public static void inflate(@NonNullMarker Drawable drawable, @NonNullMarker Resources resources, @NonNullMarker XmlPullParser xmlPullParser, @NonNullMarker AttributeSet attributeSet, @NullableMarker Resources.Theme theme) throws IOException, XmlPullParserException {
            drawable.inflate(resources, xmlPullParser, attributeSet, theme);
        }
    }

    @KeepAnnotation
    public static class ObjectAnimatorApi {
        @ApiMethod
        public static void setAutoCancel(@NonNullMarker ObjectAnimator objectAnimator, boolean z) {
            // With auto-cancel on, starting this animator cancels other running animators on the
            // same target and properties.
            objectAnimator.setAutoCancel(z);
        }
    }

    @KeepAnnotation
    public static class ResourcesApi {
        @ApiMethod
        public static void getValueForDensity(@NonNullMarker Resources resources, int i, int i2, @NonNullMarker TypedValue typedValue, boolean z) {
            // i is the resource id, i2 the density, and z whether references are resolved. The
            // result is written into typedValue.
            resources.getValueForDensity(i, i2, typedValue, z);
        }
    }
}
