/*
 * Static helpers that feed analytics events and errors into the EventRecorder held by an
 * AnalyticsContext, and keep a small persisted list of statistic records. Every logging entry
 * point returns silently when its context is null. RecordStore keeps the records as one JSON
 * string in a secure preference, read and rewritten whole on each change. StatUploader saves a
 * record and starts a thread running UploadTask with its key, and sendAndRemove removes a key's
 * records only when the request returns a result. Each nested class's synchronized methods lock on
 * that class, so uploadStatistic takes the StatHelper, StatUploader and RecordStore locks in that
 * nested order.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class StatHelper {
    
    public static final class TagConstants {
    }

    /**
     * Stores the name and detail joined by a bar; for example, open and ok become open|ok. A null
     * part appears as the text null.
     */
    public static void logEventPair(AnalyticsContext context, String eventType, String eventName, String eventDetail) {
        if (context == null) {
            return;
        }
        String pairValue = eventName + "|" + eventDetail;
        context.recorder.addEvent(eventType, pairValue);
    }

    /**
     * Builds a record key from the event type and passes it to StatUploader, which saves it and
     * starts the upload thread.
     */
    public static synchronized void uploadStatistic(Context context, String eventType, String eventDetail, AnalyticsContext analyticsContext) {
        if (context == null || analyticsContext == null) {
            return;
        }
        EventRecorder eventInfoFactory = analyticsContext.recorder;
        StatUploader.uploadRecords(context, eventInfoFactory, eventType, eventDetail);
    }

    /**
     * Passes the message through unchanged, whereas logException first turns the throwable into a
     * string.
     */
    public static void logError(AnalyticsContext context, String key, String currentStep, String errorMessage) {
        if (context == null) {
            return;
        }
        EventRecorder eventInfoFactory = context.recorder;
        eventInfoFactory.addError(key, currentStep, errorMessage);
    }

    public static void logException(AnalyticsContext context, String key, String currentStep, Throwable throwable) {
        if (context == null) {
            return;
        }
        EventRecorder eventInfoFactory = context.recorder;
        String errorCode = EventRecorder.describeThrowable(throwable);
        eventInfoFactory.addError(key, currentStep, errorCode);
    }

    /**
     * Saves the record only, without starting an upload; any failure is logged rather than thrown.
     */
    public static synchronized void logStatistic(Context context, String eventId, String eventDetail, AnalyticsContext analyticsContext) {
        if (context == null || analyticsContext == null) {
            return;
        }
        try {
            EventRecorder eventInfoFactory = analyticsContext.recorder;
            String key = eventInfoFactory.buildRecord(eventId);
            RecordStore.saveRecord(context, key, eventDetail);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Records the value under the fixed event type biz.
     */
    public static void logBiz(String value, AnalyticsContext context) {
        if (context == null) {
            return;
        }
        context.recorder.addEvent("biz", value);
    }

    /**
     * The error value is context2, a colon and the throwable description, such as pay:
     * <description>. It is filed with biz first and key second, whereas logError puts its key
     * first.
     */
    public static void logBizException(AnalyticsContext context, String key, Throwable throwable, String context2) {
        if (context == null) {
            return;
        }
        EventRecorder eventInfoFactory = context.recorder;
        String errorCode = EventRecorder.describeThrowable(throwable);
        String value = context2 + ": " + errorCode;
        eventInfoFactory.addError("biz", key, value);
    }

    public static final class ErrorTags {
    }

    public static final class StatUploader {

        /**
         * An empty key skips saving, but the thread still starts with that key. Thread.start
         * returns at once, so the upload itself runs outside this lock.
         */
        public static synchronized void saveAndUpload(Context context, String key, String eventDetail) {
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(key)) {
                RecordStore.saveRecord(context, key, eventDetail);
            }
            new Thread(new UploadTask(context, key)).start();
        }

        /**
         * A null type returns before any key is built. The nested call to saveAndUpload reenters
         * the same class lock.
         */
        public static synchronized void uploadRecords(Context context, EventRecorder eventInfoFactory, String eventType, String eventDetail) {
            if (context == null || eventInfoFactory == null || eventType == null) {
                return;
            }
            String key = eventInfoFactory.buildRecord(eventType);
            saveAndUpload(context, key, eventDetail);
        }

        /**
         * Shares the StatUploader class lock with the synchronized methods, so a send never
         * overlaps saveAndUpload or uploadRecords.
         */
        public static boolean sendAndRemove(Context context, String key) {
            synchronized (StatUploader.class) {
                ConfigStore paymentConfigStore = ConfigStore.getInstance();
                ConfigBase config;

                // The secondaryEnabled flag of ConfigStore chooses which config sends the request.
                if (paymentConfigStore.secondaryEnabled) {
                    config = new SecondaryConfig();
                } else {
                    config = new PrimaryConfig();
                }

                try {
                    Object result = config.request(context, key, null);
                    // A null result counts as failure and leaves the stored records in place.
                    if (result == null) {
                        return false;
                    }
                    // Removes every record mapped to this key, but only after a non-null result.
                    RecordStore.removeRecords(context, key);
                    return true;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    return false;
                }
            }
        }
    }

    public static final class Counter {

        /**
         * Example: a stored 41 returns 42 and writes 42. A missing, empty or unparsable value
         * restarts from 0, so that call returns 1.
         */
        public static synchronized long incrementCounter(Context context, String key) {
            long count = 0;
            try {
                String countBytes = SecurePreferences.getSecurePref(context, key, null, null);
                if (!TextUtils.isEmpty(countBytes)) {
                    count = Long.parseLong(countBytes);
                }
            } catch (Throwable t) {
                count = 0;
            }
            count++;
            // A failed write is ignored, so the returned count may differ from what the next call
            // reads.
            try {
                SecurePreferences.putSecurePref(context, key, Long.toString(count), null);
            } catch (Throwable t) {
            }
            return count;
        }
    }

    public static final class RecordStore {

        /**
         * Maps a unique id, or the caller's value, to a record key. LinkedHashMap keeps insertion
         * order through the JSON round trip.
         */
        public static final class RecordMap {
            public final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

            public RecordMap() {
            }

            /**
             * Expects an array of two-string arrays, such as [["id1","k1"]]. On malformed input,
             * pairs read before the error are kept and the rest are dropped. A repeated id keeps
             * its first position but takes the later key.
             */
            public RecordMap(String jsonString) {
                try {
                    JSONArray array = new JSONArray(jsonString);
                    for (int i = 0; i < array.length(); ++i) {
                        JSONArray entry = array.getJSONArray(i);
                        String key = entry.getString(0);
                        String value = entry.getString(1);
                        this.entries.put(key, value);
                    }
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
            }

            /**
             * Writes the same pair layout that the JSON constructor reads; on failure it returns
             * an empty array string.
             */
            public final String toJsonString() {
                try {
                    JSONArray array = new JSONArray();
                    for (Map.Entry<String, String> entry : this.entries.entrySet()) {
                        JSONArray pair = new JSONArray();
                        pair.put(entry.getKey()).put(entry.getValue());
                        array.put(pair);
                    }
                    return array.toString();
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                    return new JSONArray().toString();
                }
            }
        }

        /**
         * Missing, empty or unreadable storage all give an empty map instead of null.
         */
        public static synchronized RecordMap loadRecords(Context context) {
            try {
                String json = SecurePreferences.getSecurePref(context, "alipay_cashier_statistic_record", null, null);
                if (TextUtils.isEmpty(json)) {
                    return new RecordMap();
                }
                return new RecordMap(json);
            } catch (Throwable t) {
                ErrorLogger.log(t);
                return new RecordMap();
            }
        }

        /**
         * Each call replaces the whole stored list with this map.
         */
        public static synchronized void persistRecords(Context context, RecordMap recordMap) {
            try {
                String json = recordMap.toJsonString();
                SecurePreferences.putSecurePref(context, "alipay_cashier_statistic_record", json, null);
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }

        public static synchronized void saveRecord(Context context, String key, String value) {
            if (context == null || TextUtils.isEmpty(key)) {
                return;
            }

            // The map key is the caller's value, or a random UUID when the value is empty. Two
            // saves with the same non-empty value overwrite each other.
            String uuidKey = TextUtils.isEmpty(value) ? UUID.randomUUID().toString() : value;
            RecordMap records = loadRecords(context);

            // Once more than 20 entries exist, all are dropped before the new one is added. Sizes
            // run up to 21 and then back to 1, so at most 21 are stored.
            if (records.entries.size() > 20) {
                records.entries.clear();
            }

            records.entries.put(uuidKey, key);
            persistRecords(context, records);
        }

        public static synchronized void removeRecords(Context context, String key) {
            if (context == null || TextUtils.isEmpty(key)) {
                return;
            }

            RecordMap records = loadRecords(context);
            if (records.entries.isEmpty()) {
                return;
            }

            try {
                // Matching ids are collected first and removed after the loop, because removing
                // while iterating the entry set would throw ConcurrentModificationException.
                ArrayList<String> keysToRemove = new ArrayList<>();

                for (Map.Entry<String, String> entry : records.entries.entrySet()) {
                    String currentKey = entry.getValue();
                    if (key.equals(currentKey)) {
                        keysToRemove.add(entry.getKey());
                    }
                }

                for (String storageKey : keysToRemove) {
                    records.entries.remove(storageKey);
                }

                persistRecords(context, records);
                keysToRemove.size();
            } catch (Throwable t) {
                // On any failure the stored list is replaced by an empty one, which drops every
                // record and not just the matches.
                ErrorLogger.log(t);
                records.entries.size();
                persistRecords(context, new RecordMap());
            }
        }
    }
}
