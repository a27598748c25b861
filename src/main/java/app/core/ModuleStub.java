package app.core;

/**
 * Public final class with no members, tagged ClassMetadata.
 */
@ClassMetadata
public final class ModuleStub {
}
