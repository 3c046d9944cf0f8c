/*
 * Stand-in for the Firebase Realtime Database's Query (not the real library).
 * An immutable description of a location plus ordering (by key, or by a child's value), inclusive
 * bounds on that order and a limit to the last children; listeners added to it are served by the
 * in-memory database.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final List<String> orderBy; // child path to order by; null orders by key
    private final boolean hasStart;
    private final Object start;
    private final boolean hasEnd;
    private final Object end;
    private final int limit; // 0 = no limit, else the last limit children

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, null, false, null, false, null, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, List<String> orderBy,
                  boolean hasStart, Object start, boolean hasEnd, Object end, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
        this.limit = limit;
    }

    /**
     * A second orderBy call replaces the first here, while Firebase throws
     * IllegalArgumentException for combined orderBy calls.
     */
    public Query orderByChild(String childPath) {
        return new Query(database, path, DataTree.parsePath(childPath), hasStart, start, hasEnd, end, limit);
    }

    /**
     * Setting a start bound twice, here or through equalTo, just replaces it, while Firebase
     * throws IllegalArgumentException; endAt behaves the same way.
     */
    public Query startAt(double value) {
        return new Query(database, path, orderBy, true, value, hasEnd, end, limit);
    }

    public Query endAt(double value) {
        return new Query(database, path, orderBy, hasStart, start, true, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value, true, value, limit);
    }

    /**
     * Unlike Firebase, which refuses a second limit with IllegalArgumentException, this replaces
     * any earlier limit.
     */
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(database, path, orderBy, hasStart, start, hasEnd, end, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    // ---- used by the database ----

    boolean hasParams() {
        return orderBy != null || hasStart || hasEnd || limit > 0;
    }

    int limit() {
        return limit;
    }

    /** The value this query orders the child by. */
    Object orderValue(String key, Object child) {
        return orderBy == null ? DataTree.keyAsValue(key) : DataTree.getAt(child, orderBy);
    }

    int compare(String keyA, Object childA, String keyB, Object childB) {
        int c = DataTree.compareValues(orderValue(keyA, childA), orderValue(keyB, childB));
        return c != 0 ? c : DataTree.compareKeys(keyA, keyB);
    }

    boolean inBounds(String key, Object child) {
        Object value = orderValue(key, child);
        return (!hasStart || DataTree.compareValues(value, start) >= 0)
                && (!hasEnd || DataTree.compareValues(value, end) <= 0);
    }

    boolean sameParams(Query other) {
        return eq(orderBy, other.orderBy) && hasStart == other.hasStart && eq(start, other.start)
                && hasEnd == other.hasEnd && eq(end, other.end) && limit == other.limit;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
