package app.core;

import android.database.CursorWindow;

public final class CursorWindowCompat {

  @KeepAnnotation
  public static class CursorWindowNamedApi {
    @ApiMethod
    public static CursorWindow createCursorWindow(String name) {
      return new CursorWindow(name);
    }
  }

  @KeepAnnotation
  public static class CursorWindowSizedApi {
    @ApiMethod
    public static CursorWindow createCursorWindow(String name, long windowSizeBytes) {
      // windowSizeBytes sets the window capacity in bytes for this window.
      return new CursorWindow(name, windowSizeBytes);
    }
  }
}
