/*
 * Empty final class with no members, which cannot be subclassed.
 */
package app.core;

final class Placeholder4 {}
