/*
 * Implements cn2 and nests two empty classes; toString always throws NullPointerException.
 */
package app.core;

import app.core.cn2;

public class ObjectWrapper implements cn2 {

    public static class ListHolder {
    }

    public static class ArrayHolder {
    }

    @Override
    public final String toString() {
        throw null;
    }
}
