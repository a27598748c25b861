package app.core;

/**
 * Value passed through a Transformer; it declares no members.
 */
public class jq {
}
