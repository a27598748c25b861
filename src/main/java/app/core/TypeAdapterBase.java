package app.core;

/**
 * Empty base class; it declares no members.
 */
public class TypeAdapterBase {
}
