package app.core;

import kotlin.Metadata;

/**
 * Public final class with no members, tagged Metadata.
 */
@Metadata
public final class ModuleStub {
}
