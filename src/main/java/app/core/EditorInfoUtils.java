/*
 * Sets the MIME types of rich content that an editor declares it accepts on the given EditorInfo.
 */
package app.core;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoUtils {
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
