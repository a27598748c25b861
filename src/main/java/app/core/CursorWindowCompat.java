/*
 * Groups two static CursorWindow factories, one taking only a name and one that also sets the
 * window size in bytes, each in its own nested class marked @RequiresApi and @DoNotInline.
 */
package app.core;

import android.database.CursorWindow;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class CursorWindowCompat {

  @RequiresApi
  public static class CursorWindowNamedApi {
    @DoNotInline
    public static CursorWindow createCursorWindow(String name) {
      return new CursorWindow(name);
    }
  }

  @RequiresApi
  public static class CursorWindowSizedApi {
    @DoNotInline
    public static CursorWindow createCursorWindow(String name, long windowSizeBytes) {
      return new CursorWindow(name, windowSizeBytes);
    }
  }
}
