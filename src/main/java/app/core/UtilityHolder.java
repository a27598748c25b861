/*
 * Final package-private class whose only member is an empty package-private constructor.
 */
package app.core;

final class UtilityHolder {
    UtilityHolder() {
    }
}
