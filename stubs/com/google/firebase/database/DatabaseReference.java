/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (not the real library).
 * A location in the in-memory database: navigate with child, write with setValue/updateChildren,
 * and make unique time-ordered child keys with push().
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = -1;
    private static final int[] lastPushRandom = new int[12];

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String childPath) {
        // Keys are not checked here; the real child() throws a DatabaseException for paths
        // containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, DataTree.concat(path, DataTree.parsePath(childPath)));
    }

    public DatabaseReference push() {
        return child(nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the data here with a copy of value; null deletes it. */
    public void setValue(Object value) {
        // Returns nothing here; the real setValue returns a Task<Void>.
        database.write(Collections.singletonMap(path, DataTree.toTree(value)));
    }

    /** Sets each (possibly '/'-separated) child path; listeners see all of it in one round. */
    public void updateChildren(Map<String, Object> update) {
        // Overlapping paths are applied in map order here; the real updateChildren throws when one
        // path is an ancestor of another.
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(DataTree.concat(path, DataTree.parsePath(e.getKey())), DataTree.toTree(e.getValue()));
        }
        database.write(writes);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (String part : path) {
            s.append('/').append(part);
        }
        return s.length() == 0 ? "/" : s.toString();
    }

    /** 8 chars of milliseconds then 12 random chars, bumped by one within the same millisecond. */
    private static synchronized String nextPushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        boolean fresh = now != lastPushTime;
        if (!fresh) {
            int i = lastPushRandom.length - 1;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i--] = 0;
            }
            if (i >= 0) {
                lastPushRandom[i]++;
            } else {
                now++; // all random chars overflowed: move on to the next millisecond
                fresh = true;
            }
        }
        if (fresh) {
            for (int i = 0; i < lastPushRandom.length; i++) {
                lastPushRandom[i] = RANDOM.nextInt(64);
            }
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(id);
    }
}
