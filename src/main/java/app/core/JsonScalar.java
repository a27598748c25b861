/*
 * Wraps one JSON scalar, a boolean, number or string, as a Gson JsonElement with conversions
 * between those kinds and value-based equality. Each constructor rejects null, so value is always
 * one of the three kinds. equals compares integral numbers as longs, other number pairs as doubles
 * with NaN equal to NaN, and everything else by the wrapped object's equals; hashCode follows the
 * same split so equal scalars hash alike.
 */
package app.core;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;
import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;

public final class JsonScalar extends JsonElement {
    public final Serializable value;

    public JsonScalar(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonScalar(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonScalar(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }

    /**
     * Counts BigInteger, Long, Integer, Short and Byte as integral; Float, Double, BigDecimal and
     * LazilyParsedNumber are not.
     */
    public static boolean isIntegral(JsonScalar jsonScalar) {
        Serializable serializable = jsonScalar.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same instance instead of a copy; the value field is final.
     */
    @Override
    public final JsonElement deepCopy() {
        return this;
    }

    @Override
    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        // Anything but a Boolean goes through its string form, so only a case-insensitive "true"
        // gives true: the number 1 becomes "1" and gives false.
        return serializable instanceof Boolean ? ((Boolean) serializable).booleanValue() : Boolean.parseBoolean(getAsString());
    }

    @Override
    public final double getAsDouble() {
        // Strings are parsed, so "abc" throws NumberFormatException, and so does a boolean, whose
        // string form is "true" or "false".
        return (this.value instanceof Number) != false ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonScalar.class != obj.getClass()) {
            return false;
        }
        JsonScalar jsonScalar = (JsonScalar) obj;
        Serializable serializable = this.value;
        Serializable serializable2 = jsonScalar.value;

        double doubleValue;
        double doubleValue2;
        if (serializable == null) {
            return serializable2 == null;
        } else if (isIntegral(this) && isIntegral(jsonScalar)) {
            return getAsNumber().longValue() == jsonScalar.getAsNumber().longValue();
        } else if (!(serializable instanceof Number) || !(serializable2 instanceof Number)) {
            return serializable.equals(serializable2);
        } else {
            doubleValue = getAsNumber().doubleValue();
            doubleValue2 = jsonScalar.getAsNumber().doubleValue();
            // NaN is checked separately because NaN == NaN is false in Java.
            return doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2));
        }
    }

    @Override
    public final long getAsLong() {
        // A Double 2.7 truncates to 2, but the string "2.7" throws NumberFormatException from
        // Long.parseLong.
        return (this.value instanceof Number) != false ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    @Override
    public final Number getAsNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // A string value is wrapped in a LazilyParsedNumber rather than parsed here.
            return new LazilyParsedNumber((String) serializable);
        }
        // Only a Boolean value reaches this throw.
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final int hashCode() {
        long doubleToLongBits;
        Serializable serializable = this.value;
        if (serializable == null) {
            return 31;
        }
        // Integral values hash the bits of their long value as a double, so Integer 1, Long 1 and
        // Double 1.0 hash alike, as equals requires.
        if (isIntegral(this)) {
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().longValue());
        } else if (!(serializable instanceof Number)) {
            return serializable.hashCode();
        } else {
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        // Folds the 64 bits into an int as Double.hashCode does: 1 gives bits 0x3FF0000000000000
        // and hash 0x3FF00000.
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    @Override
    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (!(serializable instanceof Number)) {
            if (serializable instanceof Boolean) {
                return ((Boolean) serializable).toString();
            }
            // Reached only by a value that is neither String, Number nor Boolean, which no
            // constructor accepts.
            throw new AssertionError("Unexpected value type: " + serializable.getClass());
        }
        // Numbers use their own toString, so Integer 1 gives "1" while Double 1.0 gives "1.0".
        return getAsNumber().toString();
    }
}
