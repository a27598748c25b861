/*
 * Base for a tree of XML nodes linked by parent and nextSibling, each with attributes and content.
 * Subclasses supply cloning, hashing and serialization. hashCode memoizes computeHash, and
 * toString renders the node through writeTo. escapeTo writes text with markup characters and
 * non-ASCII characters replaced by entity references.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public abstract class XmlNode {
    public AttributeMap attributes = null;
    public PositionNode content = null;
    public XmlNode parent = null;
    public XmlNode nextSibling = null;
    public int cachedHash = 0;

    @Override
    public abstract Object clone();

    public abstract int computeHash();

    public abstract void writeBody(OutputStreamWriter outputStreamWriter) throws IOException;

    public abstract void writeTo(OutputStreamWriter outputStreamWriter) throws IOException;

    @Override
    public final int hashCode() {
        // Zero doubles as "not yet computed", so a node whose hash is 0 recomputes on every call.
        // The cached value is never cleared when the node changes.
        if (this.cachedHash == 0) {
            this.cachedHash = computeHash();
        }
        return this.cachedHash;
    }

    @Override
    public String toString() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The writer and the String constructor both use the platform default charset, so the
            // bytes decode as they were encoded.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(byteArrayOutputStream);
            writeTo(outputStreamWriter);
            outputStreamWriter.flush();
            return new String(byteArrayOutputStream.toByteArray());
        } catch (IOException unused) {
            // An IOException from writeTo falls back to Object's default string.
            return super.toString();
        }
    }

    /**
     * Unescaped runs are written in chunks, and each replacement flushes the run before it. For
     * "a<b", "a" is written, then "&lt;", and "b" goes out in the final tail write. Characters at
     * or above 128 get a reference built from "&#", the character and ";".
     */
    public static void escapeTo(OutputStreamWriter outputStreamWriter, String str) throws IOException {
        String joinWithChar;
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = str.charAt(i2);
            if (charAt >= 128) {
                joinWithChar = StringBuilderUtil.joinWithChar("&#", charAt, ";");
            } else {
                joinWithChar = charAt != '\"' ? charAt != '<' ? charAt != '>' ? charAt != '&' ? charAt != '\'' ? null : "&#39;" : "&amp;" : "&gt;" : "&lt;" : "&quot;";
            }
            if (joinWithChar != null) {
                outputStreamWriter.write(str, i, i2 - i);
                outputStreamWriter.write(joinWithChar);
                i = i2 + 1;
            }
        }
        if (i < length) {
            outputStreamWriter.write(str, i, length - i);
        }
    }
}
