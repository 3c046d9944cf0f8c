/*
 * Part of a stand-in for the Firebase Realtime Database (not the real library): helpers for the
 * in-memory JSON-like tree. A node is null (absent), a String, Boolean, Long or Double, or a
 * non-empty Map<String, Object> of child nodes. Stored maps are never changed after they are
 * built (writes copy the maps along the written path), so snapshots can share them safely.
 */
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DataTree {
    private DataTree() {
    }

    // ---- paths ----

    static List<String> parsePath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return Collections.unmodifiableList(all);
    }

    // ---- reading and writing nodes ----

    static Object getAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns a copy of node with value placed at path (null removes); empty maps vanish. */
    @SuppressWarnings("unchecked")
    static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node; // nothing there to remove
        }
        Map<String, Object> copy = node instanceof Map
                ? new HashMap<>((Map<String, Object>) node) : new HashMap<String, Object>();
        String key = path.get(index);
        Object child = setAt(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** A fresh, caller-owned copy of a node (maps become new HashMaps). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return copy;
    }

    // ---- converting caller values into nodes ----

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (n instanceof Double || n instanceof Float || n instanceof BigDecimal) {
                return n.doubleValue();
            }
            return n.longValue();
        }
        Map<String, Object> children = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into a String here; the real serializer throws a
                // DatabaseException for maps with non-String keys.
                putChild(children, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                putChild(children, String.valueOf(i++), item);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                putChild(children, String.valueOf(i), Array.get(value, i));
            }
        } else {
            // A plain object with no public field or getter leaves children empty, so the result
            // is null and writing it deletes the location; the real serializer throws for such a
            // class.
            readBean(value, children);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object node = toTree(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    /** Public non-static fields and public getters (getX / isX) of a plain object. */
    private static void readBean(Object bean, Map<String, Object> children) {
        try {
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    putChild(children, field.getName(), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String property = getterProperty(method);
                if (property != null) {
                    method.setAccessible(true);
                    putChild(children, property, method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName(), e);
        }
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getName().equals("getClass")) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        Class<?> type = method.getReturnType();
        if (name.startsWith("is") && name.length() > 2 && (type == boolean.class || type == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    // ---- ordering (as documented for the Firebase Realtime Database) ----

    /** The key as an ordering value: keys that are 32-bit integers count as numbers. */
    static Object keyAsValue(String key) {
        if (key.matches("-?(0|[1-9][0-9]{0,9})")) {
            long v = Long.parseLong(key);
            if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
                return v;
            }
        }
        return key;
    }

    static int compareKeys(String a, String b) {
        return compareValues(keyAsValue(a), keyAsValue(b));
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof String) {
            return 3;
        }
        return 4;
    }

    /** missing < false < true < numbers (ascending) < strings < objects (objects tie). */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 1) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (ra == 2) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 3) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    static List<String> sortedKeys(Map<?, ?> map) {
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add((String) key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareKeys(a, b);
            }
        });
        return keys;
    }
}
