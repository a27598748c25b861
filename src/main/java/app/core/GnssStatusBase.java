package app.core;

/**
 * Base of wrappers of a platform satellite status.
 */
abstract class GnssStatusBase {
}
