package app.core;

/**
 * Base of predicates on the text of a node.
 */
public abstract class BaseProcessor {
}
