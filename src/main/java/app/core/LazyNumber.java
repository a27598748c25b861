package app.core;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * Number kept as its JSON text and parsed when a value is asked for.
 */
final class LazyNumber extends Number {
    private static final long serialVersionUID = 1L;

    private final LazilyParsedNumber number;

    public LazyNumber(String value) {
        this.number = new LazilyParsedNumber(value);
    }

    @Override
    public int intValue() {
        return number.intValue();
    }

    @Override
    public long longValue() {
        return number.longValue();
    }

    @Override
    public float floatValue() {
        return number.floatValue();
    }

    @Override
    public double doubleValue() {
        return number.doubleValue();
    }

    @Override
    public String toString() {
        return number.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LazyNumber && number.equals(((LazyNumber) obj).number);
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }
}
