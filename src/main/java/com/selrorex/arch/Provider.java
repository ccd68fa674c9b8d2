/*
 * Process-wide static registry that maps types to single instances and injects them by reflection.
 * register stores a value under a class, get returns the first stored value whose class is
 * assignable to the requested type, and provide walks an object's class hierarchy filling every
 * @Provide field by its declared type. Values must be registered before provide runs, or the
 * lookup throws.
 */
package com.selrorex.arch;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("ConstantConditions")
public final class Provider {
    private static final Set<TypedValue> VALUES = new HashSet<>();

    private Provider() {

    }

    /**
     * HashSet iteration order is unspecified, so if several registered types fit the requested
     * type, which value is returned is not fixed.
     */
    public static <T> T get(Class<T> type) {
        for (TypedValue value : VALUES) {
            if (value.isAssignable(type)) {
                return type.cast(value.get());
            }
        }
        throw new RuntimeException(type + " not registered");
    }

    public static void provide(Object who) {
        // The loop stops at the class whose superclass is null, so Object's own fields are
        // skipped; subclass fields are filled before superclass fields.
        for (Class type = who.getClass(); type.getSuperclass() != null; ) {
            provide(who, type.getDeclaredFields());

            type = type.getSuperclass();
        }
    }

    private static void provide(Object who, Field[] fields) {
        for (Field field : fields) {
            if (field.isAnnotationPresent(Provide.class)) {
                // get throws for an unregistered type, so one unresolved @Provide field aborts the
                // whole provide call.
                Object value = get(field.getType());

                if (value != null) {
                    set(field, who, value);
                }
            }
        }
    }

    /**
     * Rejects the new type if any existing entry's type is the same or a subtype; with ArrayList
     * registered, registering List throws, but the reverse order succeeds.
     */
    public static void register(Class<?> type, Object value) {
        for (TypedValue typedValue: VALUES) {
            if (typedValue.isAssignable(type)) {
                throw new RuntimeException(type + " already registered");
            }
        }

        VALUES.add(new TypedValue(type, value));
    }

    public static void register(Object value) {
        register(value.getClass(), value);
    }

    private static void set(Field field, Object who, Object value) {
        try {
            // Temporarily opens a non-accessible field and restores the flag after setting it.
            if (field.isAccessible()) {
                field.set(who, value);
            } else {
                field.setAccessible(true);

                field.set(who, value);

                field.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static final class TypedValue {
        private final Class<?> type;
        private final Object value;

        TypedValue (Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }

        Object get() {
            return value;
        }

        boolean isAssignable(Class<?> clazz) {
            return clazz.isAssignableFrom(type);
        }
    }
}
