/*
 * Groups static wrappers by framework area: drawable creation and inflation from XML, TypedArray
 * changing configurations, ObjectAnimator auto-cancel, and density-specific resource values. Each
 * method makes exactly one platform call and adds no logic of its own. @DoNotInline keeps each
 * call in its own method, and each group is marked @RequiresApi.
 */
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
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class VersionedApis {
    @RequiresApi
    public static class DrawableApi {
        @NonNull
        @DoNotInline
        public static Drawable createFromXmlInner(@NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
            // A null theme is allowed, and IO or XML parsing errors reach the caller unchanged.
            return Drawable.createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
        }

        @DoNotInline
        public static int getChangingConfigurations(@NonNull TypedArray typedArray) {
            // Returns the configuration-change mask of the typed array's attributes.
            return typedArray.getChangingConfigurations();
        }

        @DoNotInline
        public static void inflate(@NonNull Drawable drawable, @NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
            // Inflates the given drawable in place from the parser's current element.
            drawable.inflate(resources, xmlPullParser, attributeSet, theme);
        }
    }

    @RequiresApi
    public static class ObjectAnimatorApi {
        @DoNotInline
        public static void setAutoCancel(@NonNull ObjectAnimator objectAnimator, boolean z) {
            // Forwards the flag unchanged to the animator.
            objectAnimator.setAutoCancel(z);
        }
    }

    @RequiresApi
    public static class ResourcesApi {
        @DoNotInline
        public static void getValueForDensity(@NonNull Resources resources, int i, int i2, @NonNull TypedValue typedValue, boolean z) {
            // Arguments follow the platform order: resource id, density, the caller's TypedValue
            // that receives the result, and whether to resolve references.
            resources.getValueForDensity(i, i2, typedValue, z);
        }
    }
}
