package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import com.google.android.material.resources.MaterialResources;

/**
 * Colour state lists of styled attributes.
 */
final class ColorStateListHelper {

    private ColorStateListHelper() {
    }

    /**
     * The colour state list at the index, resolved through Material's resource helper.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
