/*
 * Groups fifteen marker annotation types in one class; none declares elements or a retention
 * policy, so by Java's default they are kept in class files but cannot be read through reflection
 * at runtime.
 */
package app.core;

public class Annotations {
    public @interface ArgMarker {
    }

    public @interface FieldMarker {
    }

    public @interface MethodMarker {
    }

    public @interface DataMarker {
    }

    public @interface JoinMarker {
    }

    public @interface GroupMarker {
    }

    public @interface EntryMarker {
    }

    public @interface NameMarker {
    }

    public @interface KeyMarker {
    }

    public @interface OptionMarker {
    }

    public @interface IndexMarker {
    }

    public @interface CountMarker {
    }

    public @interface LoopMarker {
    }

    public @interface BoundMarker {
    }

    public @interface HookMarker {
    }
}
