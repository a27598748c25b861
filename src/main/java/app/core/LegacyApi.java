/*
 * Holds deprecated nested builder and item classes that declare no members.
 */
package app.core;

@Deprecated
public final class LegacyApi {

    @Deprecated
    public static final class LegacyBuilder {

        public static class LegacyItem {
        }
    }
}
