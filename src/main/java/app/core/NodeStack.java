/*
 * Records XmlNode objects in insertion order with an integer tag for each, and renders the list as
 * text. addNode appends to nodes and stores the tag in nodeTags, keyed by the node's boxed
 * identity hash code. toString walks nodes in order, writes each body and looks up the tag by the
 * same key. clear empties both collections together, keeping them in step.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class NodeStack {
    /**
     * Shared boxed values that addNode uses for tags 1 to 10, so those tags reuse one Integer
     * each.
     */
    public static final Integer INTEGER_1;
    public static final Integer INTEGER_2;
    public static final Integer INTEGER_3;
    public static final Integer INTEGER_4;
    public static final Integer INTEGER_5;
    public static final Integer INTEGER_6;
    public static final Integer INTEGER_7;
    public static final Integer INTEGER_8;
    public static final Integer INTEGER_9;
    public static final Integer INTEGER_10;

    public final Vector nodes;
    public final Hashtable nodeTags;

    public NodeStack() {
        this.nodes = new Vector();
        this.nodeTags = new Hashtable();
    }

    static {
        INTEGER_1 = new Integer(1);
        INTEGER_2 = new Integer(2);
        INTEGER_3 = new Integer(3);
        INTEGER_4 = new Integer(4);
        INTEGER_5 = new Integer(5);
        INTEGER_6 = new Integer(6);
        INTEGER_7 = new Integer(7);
        INTEGER_8 = new Integer(8);
        INTEGER_9 = new Integer(9);
        INTEGER_10 = new Integer(10);
    }
    
    /**
     * Adding the same node twice lists it twice but keeps one tag entry, overwritten by the later
     * n, so both occurrences print that tag. Nodes equal by equals() still get separate tags
     * unless their identity hashes coincide.
     */
    public final void addNode(final XmlNode xmlNode, final int n) {
        this.nodes.addElement(xmlNode);
        Integer value = null;
        switch (n) {
            case 1: {
                value = NodeStack.INTEGER_1;
                break;
            }
            case 2: {
                value = NodeStack.INTEGER_2;
                break;
            }
            case 3: {
                value = NodeStack.INTEGER_3;
                break;
            }
            case 4: {
                value = NodeStack.INTEGER_4;
                break;
            }
            case 5: {
                value = NodeStack.INTEGER_5;
                break;
            }
            case 6: {
                value = NodeStack.INTEGER_6;
                break;
            }
            case 7: {
                value = NodeStack.INTEGER_7;
                break;
            }
            case 8: {
                value = NodeStack.INTEGER_8;
                break;
            }
            case 9: {
                value = NodeStack.INTEGER_9;
                break;
            }
            case 10: {
                value = NodeStack.INTEGER_10;
                break;
            }
            default: {
                // Tags outside 1 to 10, including 0 and negatives, get a freshly boxed Integer, so
                // the stored value is always n.
                value = new Integer(n);
                break;
            }
        }
        this.nodeTags.put(new Integer(System.identityHashCode(xmlNode)), value);
    }
    
    public final void clear() {
        this.nodes.removeAllElements();
        this.nodeTags.clear();
    }
    
    @Override
    public final String toString() {
        try {
            final StringBuffer sb = new StringBuffer("{ ");
            final Enumeration<Object> elements = this.nodes.elements();
            while (elements.hasMoreElements()) {
                final Object nextElement = elements.nextElement();
                // String entries, which addNode never adds, print as String(text) with no tag
                // lookup.
                if (nextElement instanceof String) {
                    sb.append("String(" + nextElement + ") ");
                }
                else {
                    final XmlNode xmlNode = (XmlNode)nextElement;
                    // A null element throws NullPointerException here, before anything is written
                    // for it.
                    xmlNode.getClass();
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(byteArrayOutputStream);
                    xmlNode.writeBody(outputStreamWriter);
                    // OutputStreamWriter buffers, so without this flush the byte array could lack
                    // the end of the body. Both sides use the platform default charset.
                    outputStreamWriter.flush();
                    // A node whose body writes <a/> with tag 3 renders as "{ Node(<a/>)[3] }". A
                    // node with no tag entry shows [null].
                    sb.append("Node(" + new String(byteArrayOutputStream.toByteArray()) + ")[" + this.nodeTags.get(new Integer(System.identityHashCode(xmlNode))) + "] ");
                }
            }
            sb.append("}");
            return sb.toString();
        }
        catch (IOException ex) {
            // An IOException from writeBody replaces the whole listing with the exception's text.
            return ex.toString();
        }
    }
}
