package app.core;

import app.core.tv1;

/**
 * Declares no members; it carries only the tv1 annotation.
 */
@tv1
final class EmptyMarker2 {}
