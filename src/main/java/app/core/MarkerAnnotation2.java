package app.core;

/**
 * Declares no members; it carries only its annotation.
 */
@ConfigAnnotation
interface MarkerAnnotation2 {
}
