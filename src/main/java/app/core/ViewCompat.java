package app.core;

import android.view.View;

/**
 * View properties that the framework holds from a given API level on.
 */
final class ViewCompat {

    private ViewCompat() {
    }

    /**
     * A view property of type T that the framework stores from minSdk to maxSdk.
     */
    abstract static class AccessibilityViewProperty<T> {
        public final int tagKey;
        public final Class<T> type;
        public final int minSdk;
        public final int maxSdk;

        AccessibilityViewProperty(int tagKey, Class<T> type, int minSdk, int maxSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.minSdk = minSdk;
            this.maxSdk = maxSdk;
        }

        public abstract Object frameworkGet(View view);

        public abstract void frameworkSet(View view, Object value);

        public abstract boolean shouldUpdate(Object oldValue, Object newValue);
    }

    /**
     * View calls added in API 28.
     */
    static final class Api28Impl {

        private Api28Impl() {
        }

        static boolean isScreenReaderFocusable(View view) {
            return view.isScreenReaderFocusable();
        }

        static void setScreenReaderFocusable(View view, Boolean focusable) {
            view.setScreenReaderFocusable(focusable);
        }
    }
}
