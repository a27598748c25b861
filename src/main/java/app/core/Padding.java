package app.core;

/**
 * Padding scheme of a payload; it declares no members.
 */
public class Padding {
}
