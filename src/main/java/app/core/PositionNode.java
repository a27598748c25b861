package app.core;

/**
 * Content of an XML node; it declares no members.
 */
public class PositionNode {
}
