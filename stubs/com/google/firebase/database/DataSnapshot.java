/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (not the real library).
 * An immutable view of the data at a location (or seen by a query) at one moment.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;
    private final List<String> order; // children in query order; null means key order

    DataSnapshot(DatabaseReference ref, Object node, List<String> order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    /** String, Boolean, Long, Double, a new Map<String, Object> for objects, or null. */
    public Object getValue() {
        // Array-like data (children keyed 0, 1, 2 …) comes back here as a Map, whereas the real
        // getValue() returns a List for it.
        return DataTree.toPlain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ClassMapper.convert(node, valueType);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : childKeys()) {
            children.add(child(key));
        }
        return children;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), DataTree.getAt(node, DataTree.parsePath(path)), null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    Object node() {
        return node;
    }

    List<String> childKeys() {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        return order != null ? order : DataTree.sortedKeys((Map<?, ?>) node);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }
}
