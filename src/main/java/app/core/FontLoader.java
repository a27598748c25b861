/*
 * Resolves a FontRequest to a Typeface and keeps results by caller key in an LRU cache of 16
 * entries. loadTypeface fetches the font info and collapses the fetch status and per-font codes
 * into one status. It then builds the typeface and caches it only on success. The static executor
 * runs queued work one task at a time on a background-priority thread that ends after 10 seconds
 * idle.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontRequest;

class FontLoader {
  public static final SimpleArrayMap pendingLoads;
  public static final Object lock;
  public static final ThreadPoolExecutor fontExecutor;
  public static final LruCache typefaceCache;

  static {
    typefaceCache = new LruCache<>(16);
    DefaultThreadFactory threadFactory = new DefaultThreadFactory();
    threadFactory.threadName = "fonts-androidx";
    threadFactory.priority = Process.THREAD_PRIORITY_BACKGROUND;
    fontExecutor = new ThreadPoolExecutor(0, 1, 10000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>(),
            threadFactory);
    fontExecutor.allowCoreThreadTimeOut(true);
    lock = new Object();
    pendingLoads = new SimpleArrayMap<>();
  }

  /**
   * Result codes: 0 means success, -1 means the package was not found, -3 means the typeface could
   * not be created, and any other code comes from getFontFamilyResultStatus. Failures are not
   * cached, so a later call with the same key fetches again.
   */
  public static FontResult loadTypeface(String key, Context context, FontRequest request, int style) {
    // 从缓存中获取 Typeface
    Typeface cachedTypeface = (Typeface) FontLoader.typefaceCache.get(key);
    if (cachedTypeface != null) {
      return new FontResult(cachedTypeface);
    }
    FontsResult result;
    try {
      result = FontFetcher.fetch(context, request);
    } catch (PackageManager.NameNotFoundException e) {
      return new FontResult(-1);
    }

    int resultCode = getFontFamilyResultStatus(result);
    if (resultCode != 0) {
      return new FontResult(resultCode);
    }

    // 创建 Typeface
    FontInfo[] fonts = result.fonts;
    Typeface newTypeface = TypefaceCreator.create(context, fonts, style);

    if (newTypeface == null) {
      return new FontResult(-3);
    }

    // 存入缓存
    FontLoader.typefaceCache.put(key, newTypeface);
    return new FontResult(newTypeface);
  }

  /**
   * Example: status 0 with font codes [0, 2] returns 2, codes [0, -5] return -3, and all zeros
   * return 0. An empty or null font list returns 1, status 1 returns -2, and any other status
   * returns -3.
   */
  private static int getFontFamilyResultStatus(FontsResult result) {
    if (result.statusCode == 0) {
      if (result.fonts != null && result.fonts.length != 0) {
        for (FontInfo font : result.fonts) {
          int fontResultCode = font.resultCode;
          if (fontResultCode != 0) {
            if (fontResultCode < 0) {
              return -3;
            }
            return fontResultCode;
          }
        }
        return 0;
      }
      return 1;
    }

    if (result.statusCode == 1) {
      return -2;
    } else {
      return -3;
    }
  }

  /**
   * Holds either a typeface with code 0, or a failure code with a null typeface.
   */
  public static final class FontResult {
    public final int resultCode;
    public final Typeface typeface;

    public FontResult(int statusCode) {
      this.typeface = null;
      this.resultCode = statusCode;
    }

    public FontResult(Typeface typeface) {
      this.typeface = typeface;
      this.resultCode = 0;
    }
  }

}
