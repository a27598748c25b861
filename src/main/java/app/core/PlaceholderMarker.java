package app.core;

import androidx.annotation.RequiresApi;

/**
 * Has no members. The RequiresApi is all it carries.
 */
@RequiresApi
class PlaceholderMarker {
}
