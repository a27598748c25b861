package app.core;

/**
 * String joining used by the song screens' error messages.
 */
public final class Strings {

    public static String concat(String first, String second) {
        return first + second;
    }
}
