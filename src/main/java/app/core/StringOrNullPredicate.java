/*
 * Validator that returns true for any String or null and false for every other object.
 */
package app.core;

public final class StringOrNullPredicate implements CacheHelper.Validator<Object, Boolean> {
    @Override
    public final Boolean validate(Object obj) {
        return Boolean.valueOf(obj instanceof String ? true : obj == null);
    }
}
