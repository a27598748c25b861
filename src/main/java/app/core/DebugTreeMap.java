/*
 * Sorted map that prints its entries in key order as "{key:value}" pairs separated by ", " between
 * round brackets.
 */
package app.core;

import java.util.Map;
import java.util.TreeMap;

class DebugTreeMap<K,V> extends TreeMap<K,V> {

    public DebugTreeMap() {
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilderUtil.begin("( ");
        for(Map.Entry<K,V> entry : entrySet()) {
            builder.append('{');
            builder.append(entry.getKey());
            builder.append(':');
            builder.append(entry.getValue());
            builder.append("}, ");
        }
        // Removes the last two characters, which are the separator after the final entry; this is
        // skipped when the map is empty, since no separator was appended.
        if(!isEmpty()) {
            builder.replace(builder.length() - 2, builder.length(), "");
        }
        return builder.append(" )").toString();
    }
}
