/*
 * Empty public class with no fields, methods or declared constructors.
 */
package app.core;

public class EmptyMarker4 {}
