package app.core;

/**
 * Entry passed to an ItemCallback; it declares no members.
 */
public class Item {
}
