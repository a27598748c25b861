package app.core;

/**
 * Declaration container backed by a Java class.
 */
public interface ClassHolder {

    Class<?> getJavaClass();
}
