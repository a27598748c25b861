/*
 * Named option carrying a default value and an updater that receives key bytes, a value and a
 * MessageDigest. Identity rests on the key alone: equals and hashCode use only the key string, so
 * two options with the same key but different defaults are equal. of() builds an option whose
 * updater does nothing.
 */
package app.core;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {

    public static final Updater noOpUpdater = new Updater<Object>() {
        @Override
        public final void update(byte[] key, Object value, MessageDigest messageDigest) {
        }
    };
    public final Object defaultValue;
    public final String key;
    public volatile byte[] keyBytes;
    public final Updater updater;

    public Option(String key, Object defaultValue, Updater updater) {
        // TextUtils.isEmpty rejects both null and empty keys, so key is non-null afterwards and
        // equals and hashCode can dereference it.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    /**
     * Argument order is default first and key second, the reverse of the constructor.
     */
    public static Option of(Object defaultValue, String key) {
        return new Option(key, defaultValue, noOpUpdater);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (!(other instanceof Option)) {
            return false;
        }
        return key.equals(((Option) other).key);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return key.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringBuilderUtil.appendAndBuild(new StringBuilder("Option{key='"), key, "'}");
    }

    public interface Updater<T> {
        void update(byte[] key, Object value, MessageDigest messageDigest);
    }
}
