/*
 * Holds nested marker types: source-retained annotations limited to the library group prefix,
 * empty classes grouped under AbstractBase subclasses and holder classes, a Tag interface, and two
 * types with public clone methods.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

public class NestedTypes {
    /**
     * SOURCE retention means the compiler discards these annotations, so they never reach class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface Option {}

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface OptionC {}

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface OptionD {}

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface OptionE {}

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface Flag {}

    public static class Nodes extends AbstractBase {
        @RequiresApi
        public static class NodeA {}

        @RequiresApi
        public static class NodeB {}

        @RequiresApi
        public static class NodeC {}
    }

    public static abstract class AbstractBase {}

    public static class BaseA extends AbstractBase {}
    public static class BaseB extends AbstractBase {}
    public static class BaseC extends AbstractBase {
        public static final class BaseCTag {}
    }
    public static class BaseD extends AbstractBase {}

    public static final class Shapes {
        @RequiresApi
        public static class Circle {}

        @RequiresApi
        public static class Square {}

        public static final class Triangle {}
    }

    public static class Placeholder {}

    public interface Tag {}

    public static final class ItemSnapshot implements Tag {
        public ArrayList items;
        public ArrayList tags;

        /**
         * Builds a new ItemSnapshot whose items and tags are new ArrayLists with the same
         * elements, so adding or removing on the clone leaves this one alone while the elements
         * stay shared. Both lists must be non-null, since the ArrayList copy constructor throws
         * NullPointerException on null. It does not call super.clone, so no Cloneable is needed.
         */
        @Override
        public final Object clone() {
            ItemSnapshot other = new ItemSnapshot();
            other.items = new ArrayList<>();
            other.tags = new ArrayList<>();
            other.items = new ArrayList<>(items);
            other.tags = new ArrayList<>(tags);
            return other;
        }
    }

    public static final class EmptyMarked implements Tag {
        @Deprecated
        public static class LegacyEntry {
            public static class NestedLegacy {}
        }
    }

    public static class Variants {
        public interface VariantMarker {}

        public static final class VariantBase {}

        public static final class Variant implements VariantMarker {
            /**
             * Returns a fresh Variant, as there is no state to copy.
             */
            @Override
            public final Object clone() {
                return new Variant();
            }
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Retained {}
    }
}
