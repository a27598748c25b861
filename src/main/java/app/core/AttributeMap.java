/*
 * Hashtable of attribute names to values; Hashtable rejects null keys and values and synchronizes
 * each call.
 */
package app.core;

import java.util.Hashtable;

/**
 * Attributes of an XML node by name.
 */
public class AttributeMap extends Hashtable<String, String> {
    private static final long serialVersionUID = 1L;
}
