/*
 * Part of a stand-in for the Firebase Realtime Database (not the real library): builds Java values
 * from tree nodes for DataSnapshot.getValue(Class). Plain classes are made through their no-arg
 * constructor and filled through public setters (setFoo -> "foo") and public fields by name;
 * stored keys without a matching property are ignored.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClassMapper {
    private ClassMapper() {
    }

    static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return DataTree.toPlain(node);
        }
        if (raw == String.class) {
            if (node instanceof String) {
                return node;
            }
            throw cannotConvert(node, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            throw cannotConvert(node, raw);
        }
        if (isNumberType(raw)) {
            if (node instanceof Number) {
                return convertNumber((Number) node, raw);
            }
            throw cannotConvert(node, raw);
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(node instanceof Map) || !raw.isAssignableFrom(HashMap.class)) {
                throw cannotConvert(node, raw);
            }
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return map;
        }
        if (Iterable.class.isAssignableFrom(raw) && raw.isAssignableFrom(ArrayList.class)) {
            if (!(node instanceof Map)) {
                throw cannotConvert(node, raw);
            }
            Type itemType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            Map<?, ?> map = (Map<?, ?>) node;
            for (String key : DataTree.sortedKeys(map)) {
                list.add(convert(map.get(key), itemType));
            }
            return list;
        }
        return toBean(node, raw);
    }

    private static Object toBean(Object node, Class<?> type) {
        // Enums land in this throw here, while the real mapper turns a stored String into the enum
        // constant of that name, so an enum written through DataTree.toTree (which stores its
        // name) can't be read back in this stub.
        if (!(node instanceof Map) || type.isInterface() || type.isArray() || type.isPrimitive()
                || type.isEnum() || Modifier.isAbstract(type.getModifiers())) {
            throw cannotConvert(node, type);
        }
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + type.getName(), e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                String property = DataTree.decapitalize(name.substring(3));
                if (!setters.containsKey(property)) {
                    setters.put(property, method);
                }
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : type.getFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                fields.put(field.getName(), field);
            }
        }
        try {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = (String) e.getKey();
                Method setter = setters.get(key);
                Field field = fields.get(key);
                // A key with neither a setter nor a field is skipped silently here; the real
                // mapper logs a warning naming the key and the class.
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not fill " + type.getName(), e);
        }
        return bean;
    }

    private static boolean isNumberType(Class<?> c) {
        return c == Number.class || c == Long.class || c == long.class || c == Integer.class || c == int.class
                || c == Double.class || c == double.class || c == Float.class || c == float.class
                || c == Short.class || c == short.class || c == Byte.class || c == byte.class;
    }

    private static Object convertNumber(Number n, Class<?> c) {
        if (c == Number.class) {
            return n;
        }
        if (c == Double.class || c == double.class) {
            return n.doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return n.floatValue();
        }
        if (c == Long.class || c == long.class) {
            return toLong(n, Long.MIN_VALUE, Long.MAX_VALUE, c);
        }
        if (c == Integer.class || c == int.class) {
            return (int) toLong(n, Integer.MIN_VALUE, Integer.MAX_VALUE, c);
        }
        if (c == Short.class || c == short.class) {
            return (short) toLong(n, Short.MIN_VALUE, Short.MAX_VALUE, c);
        }
        return (byte) toLong(n, Byte.MIN_VALUE, Byte.MAX_VALUE, c);
    }

    private static long toLong(Number n, long min, long max, Class<?> c) {
        if (n instanceof Long) {
            long v = n.longValue();
            if (v >= min && v <= max) {
                return v;
            }
        } else {
            double d = n.doubleValue();
            if (d >= min && d <= max) {
                return (long) d;
            }
        }
        throw cannotConvert(n, c);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        throw new DatabaseException("Unsupported type " + type);
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static DatabaseException cannotConvert(Object node, Class<?> type) {
        String what = node instanceof Map ? "an object" : "a value of type " + node.getClass().getName();
        return new DatabaseException("Failed to convert " + what + " to " + type.getName());
    }
}
