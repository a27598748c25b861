package app.core;

/**
 * Declares an empty public class with no fields, methods or supertype.
 */
public class BaseHolder {
}
