/*
 * Converts between Java collections and a JSON-side list form. serialize wraps each element of an
 * Iterable with JsonWrapper.wrap into a new ArrayList. deserialize accepts inputs of one exact
 * class only, builds a collection matching the target type, and fills it by converting every
 * element with JsonMapper.fromJson against the type's first generic argument. supports admits any
 * Collection subtype.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public final class JsonCollectionAdapter implements Serializer, Deserializer {
    @Override
    public final Object serialize(Object value) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : (Iterable<?>) value) {
            list.add(JsonWrapper.wrap(item));
        }
        return list;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        // This is an exact class equality test, so instances of subclasses also return null.
        if (!value.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }
        Type rawType = type;
        // Unwraps parameterized types down to the raw Class, e.g. List<String> becomes List;
        // wildcard, type-variable or generic-array types throw.
        while (!(rawType instanceof Class)) {
            if (rawType instanceof ParameterizedType) {
                rawType = ((ParameterizedType) rawType).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
        Class<?> rawClass = (Class<?>) rawType;
        org.json.alipay.a jsonArray = (org.json.alipay.a) value;
        Collection<Object> collection;

        // AbstractCollection is matched by identity first, so it becomes an ArrayList rather than
        // the HashSet its subtype test would give. The remaining tests run in order and the first
        // compatible one wins: Collection or Set gets a HashSet, SortedSet a TreeSet, and List an
        // ArrayList. A concrete class with no match is instantiated reflectively, while an
        // interface such as Queue fails there with IllegalArgumentException.
        if (rawClass == AbstractCollection.class) {
            collection = new ArrayList<>();
        } else if (rawClass.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<>();
        } else if (rawClass.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<>();
        } else if (rawClass.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<>();
        } else if (rawClass.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList<>();
        } else if (rawClass.isAssignableFrom(EnumSet.class)) {
            Type elementType = Object.class;
            if (type instanceof ParameterizedType) {
                elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            collection = (Collection<Object>) EnumSet.noneOf((Class) elementType);
        } else {
            try {
                collection = (Collection<Object>) rawClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + rawClass.getName());
            }
        }

        // The generic check comes after the collection is created, so a raw target type still
        // fails here.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        Type actualElementType = ((ParameterizedType) type).getActualTypeArguments()[0];

        // Loops while i is below a(), converting each a(i) in index order; TreeSet and EnumSet
        // targets reorder the results, and set targets drop duplicates.
        for (int i = 0; i < jsonArray.a(); i++) {
            collection.add(JsonMapper.fromJson(jsonArray.a(i), actualElementType));
        }

        return collection;
    }

    @Override
    public final boolean supports(Class clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
