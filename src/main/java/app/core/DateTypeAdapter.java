package app.core;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateTypeAdapter implements Serializer, Deserializer {
    @Override
    public final Object serialize(Object src) {
        // Dates are stored as epoch milliseconds.
        return ((Date) src).getTime();
    }

    @Override
    public final Object deserialize(Object json, Type objectType) {
        // Accepts only a Long. Any other type throws ClassCastException.
        return new Date(((Long) json).longValue());
    }

    @Override
    public final boolean supports(Class clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
}
