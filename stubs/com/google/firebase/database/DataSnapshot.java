/*
 * Stand-in for the Firebase Realtime Database snapshot (see FirebaseDatabase): the data at one
 * path at one moment.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : Query.children(value).entrySet()) {
            children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A node fills the model's bean properties (setters, else fields); a leaf is converted. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // A leaf of the wrong kind, such as a String read as an int, throws ClassCastException
        // here and in the cast below, whereas the real client throws DatabaseException.
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (!(value instanceof Map)) {
            return type.isPrimitive() ? value : type.cast(value);
        }
        try {
            Object model = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> property : Query.children(value).entrySet()) {
                set(model, property.getKey(), property.getValue());
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot make a " + type.getName() + ": " + e);
        }
    }

    private static void set(Object model, String property, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : model.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(model, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> type = model.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(property)) {
                    // Private fields are filled too, whereas the real client maps only public
                    // fields and setters.
                    field.setAccessible(true);
                    field.set(model, convert(value, field.getType()));
                    return;
                }
            }
        }
    }
}
