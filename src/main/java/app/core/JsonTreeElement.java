package app.core;

import com.google.gson.JsonElement;

/**
 * Element of a Gson JSON tree.
 */
public abstract class JsonTreeElement extends JsonElement {
}
