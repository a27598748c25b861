package app.core;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits an XPath expression into words, numbers, quoted strings and single characters.
 */
public class XPathTokenizer {
    public static final int TT_EOF = -1;
    public static final int TT_NUMBER = -2;
    public static final int TT_WORD = -3;

    /** Type of each character below 256: TT_WORD for word characters, else the character. */
    public final int[] charTypes = new int[256];

    public int tokenType = Integer.MIN_VALUE;
    public int numberValue;
    public String stringValue;

    private final Reader reader;
    private int next;

    public XPathTokenizer(Reader reader) throws IOException {
        this.reader = reader;
        for (char ch = 0; ch < charTypes.length; ch++) {
            charTypes[ch] = Character.isLetterOrDigit(ch) || ch == '-' ? TT_WORD : ch;
        }
        next = reader.read();
    }

    private int typeOf(int ch) {
        return ch < charTypes.length ? charTypes[ch] : TT_WORD;
    }

    /**
     * Reads the next token: a run of word characters (a number when all digits), a quoted
     * string as its quote character, or any other character as itself.
     */
    public int nextToken() throws IOException {
        while (next != -1 && Character.isWhitespace(next)) {
            next = reader.read();
        }
        if (next == -1) {
            return tokenType = TT_EOF;
        }
        if (next == '\'' || next == '"') {
            int quote = next;
            StringBuilder text = new StringBuilder();
            for (next = reader.read(); next != -1 && next != quote; next = reader.read()) {
                text.append((char) next);
            }
            next = reader.read();
            stringValue = text.toString();
            return tokenType = quote;
        }
        if (typeOf(next) != TT_WORD) {
            tokenType = typeOf(next);
            next = reader.read();
            return tokenType;
        }
        StringBuilder word = new StringBuilder();
        boolean digits = true;
        while (next != -1 && typeOf(next) == TT_WORD) {
            digits &= Character.isDigit(next);
            word.append((char) next);
            next = reader.read();
        }
        stringValue = word.toString();
        if (digits) {
            numberValue = Integer.parseInt(stringValue);
            return tokenType = TT_NUMBER;
        }
        return tokenType = TT_WORD;
    }

    @Override
    public String toString() {
        switch (tokenType) {
            case TT_EOF:
                return "(EOF)";
            case TT_NUMBER:
                return Integer.toString(numberValue);
            case TT_WORD:
                return stringValue;
            default:
                return String.valueOf((char) tokenType);
        }
    }
}
