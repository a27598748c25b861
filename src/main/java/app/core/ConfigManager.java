/*
 * Keeps app settings in a private SharedPreferences file and mirrors them in an in-memory HashMap
 * cache. The constructor seeds eighteen defaults: it writes each key that is not yet stored and
 * loads each key that is. Writes go to preferences first, then to the cache, then to every
 * registered ConfigListener. Reads check the cache and fall back to preferences. Most operations
 * catch their own exceptions, report them through ErrorReporter.reportUiError with the method name
 * and key, and return a fallback instead of throwing. One shared instance is created through init.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ConfigManager {
    /**
     * Volatile so that the double-checked test in init sees a fully constructed instance from
     * other threads.
     */
    public static volatile ConfigManager instance;
    /**
     * Maps each key to a Boolean, Integer, Long, Double or String value; preference floats are
     * widened to Double when loaded.
     */
    public final HashMap cache = new HashMap();
    public final ErrorReporter errorReporter;
    public final PerfTracker eventLogger;
    public final SharedPreferences prefs;
    /**
     * Raw set whose elements notifyListeners casts to ConfigListener one by one.
     */
    public final HashSet listeners = new HashSet();

    public static class ConfigDefaults {
    }

    public static class ConfigKey {
    }

    public interface ConfigListener {
        void onConfigChanged();
    }

    /**
     * errorReporter and eventLogger are assigned before prefs and before any default is written,
     * because setConfig and loadConfigToCache report their failures through errorReporter.
     */
    public ConfigManager(Context context, ErrorReporter reporter, PerfTracker tracker) {
        this.errorReporter = reporter;
        this.eventLogger = tracker;
        this.prefs = context.getSharedPreferences("piano_waterfall_config", Context.MODE_PRIVATE);
        // Each setDefaultIfAbsent call takes the value first and the key second. A key already in
        // the preference file keeps its stored value, so these defaults only fill keys that are
        // missing.
        try {
            setDefaultIfAbsent("DEBUG", "log_level");
            Boolean bool = Boolean.TRUE;
            setDefaultIfAbsent(bool, "log_detailed");
            setDefaultIfAbsent(bool, "log_performance");
            // Integer literals box to Integer and are stored with putInt. The 120.0d for
            // midi_default_bpm boxes to Double, is stored as a float, and is cached as a Double.
            setDefaultIfAbsent(4096, "audio_buffer_size");
            setDefaultIfAbsent(44100, "audio_sample_rate");
            setDefaultIfAbsent(bool, "audio_auto_recovery");
            setDefaultIfAbsent("AUTO", "ui_theme");
            setDefaultIfAbsent(bool, "ui_animation_enabled");
            setDefaultIfAbsent(bool, "ui_haptic_feedback");
            setDefaultIfAbsent(bool, "performance_monitoring");
            setDefaultIfAbsent(Boolean.FALSE, "performance_detailed_stats");
            setDefaultIfAbsent(bool, "performance_auto_optimization");
            setDefaultIfAbsent(120.0d, "midi_default_bpm");
            setDefaultIfAbsent(bool, "midi_auto_load_fingering");
            setDefaultIfAbsent(bool, "midi_cache_enabled");
            setDefaultIfAbsent(bool, "error_auto_recovery");
            setDefaultIfAbsent(bool, "error_detailed_logging");
            setDefaultIfAbsent(bool, "error_statistics_enabled");
            // Logs the cache size after seeding. It is 18 when every key was stored or loaded, and
            // fewer if a write failed or a stored value had a type that loadConfigToCache does not
            // cache.
            PerfTracker.StatsBuilder.StatsData statsDataNewData = PerfTracker.StatsBuilder.newData();
            statsDataNewData.tag = "ConfigurationManager";
            statsDataNewData.put(this.cache.size(), "total_configs");
            this.eventLogger.log(PerfTracker.LogLevel.DEBUG, new PerfTracker.StatsBuilder(statsDataNewData));
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "initializeDefaultConfigurations";
            errorContextBuilderNewBuilder.code = "配置初始化";
            this.errorReporter.reportUiError(e, "默认配置初始化失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
        }
        // Runs after the try, so the config count is logged even when seeding failed part way.
        PerfTracker.StatsBuilder.StatsData statsDataNewData2 = PerfTracker.StatsBuilder.newData();
        statsDataNewData2.tag = "ConfigurationManager";
        statsDataNewData2.put(this.cache.size(), "config_count");
        this.eventLogger.info(new PerfTracker.StatsBuilder(statsDataNewData2));
    }

    /**
     * Double-checked locking: only the first call builds the instance, and later calls return
     * without using their arguments.
     */
    public static void init(Context context, ErrorReporter errorReporter, PerfTracker perfTracker) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context, errorReporter, perfTracker);
                }
            }
        }
    }

    /**
     * Copies one stored preference into the cache. Boolean, Integer and Long go in unchanged,
     * Float is widened to Double (a stored 0.5f becomes 0.5), and String is cached as is. An
     * absent key or any other stored type leaves the cache unchanged.
     */
    public final void loadConfigToCache(String str) {
        try {
            Object obj = prefs.getAll().get(str);
            boolean z = obj instanceof Boolean;
            if (z || (obj instanceof Integer) || (obj instanceof Long)) {
                this.cache.put(str, obj);
            } else {
                if (obj instanceof Float) {
                    this.cache.put(str, Double.valueOf(((Float) obj).doubleValue()));
                    return;
                }
                if (obj instanceof String) {
                    this.cache.put(str, (String) obj);
                }
            }
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "loadConfigToCache";
            errorContextBuilderNewBuilder.code = "配置加载";
            errorContextBuilderNewBuilder.putExtra("key", str);
            this.errorReporter.reportUiError(e, "配置加载失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
        }
    }

    /**
     * Calls onConfigChanged on each listener with no arguments; the key is used only in the error
     * context.
     */
    public final void notifyListeners(String str, Object obj, Object obj2) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // A listener that throws is reported with the key and the loop continues, so one
            // failing listener does not stop the rest.
            try {
                ((ConfigListener) it.next()).onConfigChanged();
            } catch (Exception e) {
                ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
                errorContextBuilderNewBuilder.tag = "ConfigurationManager";
                errorContextBuilderNewBuilder.message = "notifyConfigurationChanged";
                errorContextBuilderNewBuilder.code = "配置通知";
                errorContextBuilderNewBuilder.putExtra("key", str);
                this.errorReporter.reportUiError(e, "配置监听器执行失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
            }
        }
    }

    /**
     * Takes the fallback value first and the key second. A cache hit returns at once. A miss loads
     * the key from preferences and checks again, and if the key is still absent the fallback is
     * returned without being cached. Example: getConfig(false, "missing") finds nothing in either
     * place and returns false.
     */
    public final Object getConfig(Object obj, String str) {
        try {
            HashMap map = this.cache;
            Object obj2 = map.get(str);
            if (obj2 != null) {
                return obj2;
            }
            loadConfigToCache(str);
            Object obj3 = map.get(str);
            return obj3 != null ? obj3 : obj;
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "getConfig";
            errorContextBuilderNewBuilder.code = "配置获取";
            errorContextBuilderNewBuilder.putExtra("key", str);
            this.errorReporter.reportUiError(e, "配置获取失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
            return obj;
        }
    }

    /**
     * Converts a cached Long, Integer or numeric String to long; for example, the cached Integer
     * 4096 for audio_buffer_size yields 4096L. Any other cached type, or a miss, falls through to
     * prefs.getLong, which throws ClassCastException when the stored value is not a long. That
     * exception is caught and reported, and 0 is returned.
     */
    public final long getLong(String str) {
        try {
            HashMap map = this.cache;
            Object obj = map.get(str);
            if (obj != null) {
                if (obj instanceof Long) {
                    return ((Long) obj).longValue();
                }
                if (obj instanceof Integer) {
                    return ((Integer) obj).longValue();
                }
                // A String that is not a number makes parseLong throw; the catch reports it and
                // returns 0.
                if (obj instanceof String) {
                    return Long.parseLong((String) obj);
                }
            }
            // A missing key reads as 0, and that 0 is cached as a Long, so later getConfig calls
            // for the key return 0L rather than their fallback.
            long j = prefs.getLong(str, 0L);
            map.put(str, Long.valueOf(j));
            return j;
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "getLong";
            errorContextBuilderNewBuilder.code = "配置获取";
            errorContextBuilderNewBuilder.putExtra("key", str);
            this.errorReporter.reportUiError(e, "长整型配置获取失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
            return 0L;
        }
    }

    /**
     * Captures the old cached value first so the debug log can still record it after the removal.
     */
    public final void removeConfig(String str) {
        try {
            HashMap map = this.cache;
            Object obj = map.get(str);
            // commit writes synchronously, and the cache entry is dropped only if this call
            // returns without throwing.
            prefs.edit().remove(str).commit();
            map.remove(str);
            notifyListeners(str, obj, null);
            PerfTracker perfTracker = this.eventLogger;
            PerfTracker.LogLevel logLevel = PerfTracker.LogLevel.DEBUG;
            PerfTracker.StatsBuilder.StatsData statsDataNewData = PerfTracker.StatsBuilder.newData();
            statsDataNewData.tag = "ConfigurationManager";
            statsDataNewData.put(str, "key");
            statsDataNewData.put(obj, "old_value");
            perfTracker.log(logLevel, new PerfTracker.StatsBuilder(statsDataNewData));
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "removeConfig";
            errorContextBuilderNewBuilder.code = "配置移除";
            errorContextBuilderNewBuilder.putExtra("key", str);
            this.errorReporter.reportUiError(e, "配置移除失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
        }
    }

    /**
     * Takes the value first and the key second, and picks the preference type from the value's
     * class. Double is narrowed to float, so 0.1 is cached as 0.1 but a later instance reads it
     * back from preferences as 0.10000000149011612.
     */
    public final void setConfig(Object value, String str) {
        try {
            HashMap map = this.cache;
            Object obj = map.get(str);
            SharedPreferences.Editor editorEdit = prefs.edit();
            if (value instanceof Boolean) {
                editorEdit.putBoolean(str, (Boolean) value);
            } else if (value instanceof Integer) {
                editorEdit.putInt(str, (Integer) value);
            } else if (value instanceof Long) {
                editorEdit.putLong(str, (Long) value);
            } else if (value instanceof Double) {
                editorEdit.putFloat(str, ((Double) value).floatValue());
            } else {
                // A Float, a null or any other type fails here; null fails at value.getClass().
                // Either way, the catch reports the value as text.
                if (!(value instanceof String)) {
                    throw new IllegalArgumentException("不支持的配置值类型: " + value.getClass());
                }
                editorEdit.putString(str, (String) value);
            }
            // Preferences are committed before the cache and listeners are touched, so an
            // exception while building the edit leaves both unchanged.
            editorEdit.commit();
            map.put(str, value);
            notifyListeners(str, obj, value);
        } catch (Exception e) {
            ErrorReporter.ErrorContext.ErrorContextBuilder errorContextBuilderNewBuilder = ErrorReporter.ErrorContext.newBuilder();
            errorContextBuilderNewBuilder.tag = "ConfigurationManager";
            errorContextBuilderNewBuilder.message = "setConfig";
            errorContextBuilderNewBuilder.code = "配置设置";
            errorContextBuilderNewBuilder.putExtra("key", str);
            errorContextBuilderNewBuilder.putExtra("value", String.valueOf(value));
            this.errorReporter.reportUiError(e, "配置设置失败", new ErrorReporter.ErrorContext(errorContextBuilderNewBuilder));
        }
    }

    /**
     * Stored values win over defaults: an existing key is only loaded into the cache, and a
     * missing one is written with the default.
     */
    public final void setDefaultIfAbsent(Object obj, String str) {
        if (!prefs.contains(str)) {
            setConfig(obj, str);
        } else {
            loadConfigToCache(str);
        }
    }
}
