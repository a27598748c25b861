package app.core;

/**
 * Base of the helpers that move view matrices; it declares no members.
 */
class ViewTransformBase {
}
