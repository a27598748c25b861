/*
 * Package-private single-method contract that turns a content Uri into a Cursor.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

interface CursorQuery {
    Cursor query(Uri uri);
}
