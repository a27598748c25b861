package app.core;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps a platform LocaleList behind LocaleSource; hashCode and equals both work from the wrapped
 * list.
 */
@KeepAnnotation
final class LocaleListWrapper implements LocaleSource {
    public final LocaleList locales;

    public LocaleListWrapper(Object value) {
        // The argument must be a LocaleList, or this cast throws.
        locales = (LocaleList) value;
    }

    @Override
    public String getLanguageTags() {
        return locales.toLanguageTags();
    }

    @Override
    public Object getLocaleList() {
        return locales;
    }

    @Override
    public boolean equals(Object obj) {
        // Precondition: obj is a LocaleSource; the comparison is made on the two underlying locale
        // lists.
        Object other = ((LocaleSource) obj).getLocaleList();
        LocaleList locales2 = locales;
        return CompatUtils.isSameLocaleList(other, locales2);
    }

    @Override
    public Locale get(int index) {
        return locales.get(index);
    }

    @Override
    public int hashCode() {
        return locales.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return locales.isEmpty();
    }

    @Override
    public int size() {
        return locales.size();
    }

    @Override
    public String toString() {
        return locales.toString();
    }
}
