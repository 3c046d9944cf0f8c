/*
 * Stand-in for the Firebase Realtime Database's FirebaseDatabase (not the real library).
 * An in-memory JSON-like tree, one per running Application (kept in FirebaseApp). Writes may come
 * from any thread; every listener callback is posted to the main looper, never run inside the
 * call that caused it. Value listeners get the current data once, then again after each write
 * that changes what their query sees; child listeners get added/changed/moved/removed events.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /**
     * The whole tree lives only in this process's memory and starts empty on each run; the real
     * database keeps data on the server and syncs it between clients.
     */
    private Object root; // guarded by lock

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().get(FirebaseDatabase.class, FirebaseDatabase::new);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DataTree.parsePath(path));
    }

    // ---- writes ----

    void write(Map<List<String>, Object> writes) {
        synchronized (lock) {
            for (Map.Entry<List<String>, Object> e : writes.entrySet()) {
                root = DataTree.setAt(root, e.getKey(), 0, e.getValue());
            }
            for (Registration r : registrations) {
                r.dataChanged();
            }
        }
    }

    /** What the query sees now; call with lock held. */
    private DataSnapshot evaluate(final Query query) {
        Object node = DataTree.getAt(root, query.path);
        DatabaseReference ref = query.getRef();
        if (!query.hasParams() || !(node instanceof Map)) {
            return new DataSnapshot(ref, node, null);
        }
        final Map<?, ?> children = (Map<?, ?>) node;
        List<String> keys = DataTree.sortedKeys(children);
        Collections.sort(keys, (a, b) -> query.compare(a, children.get(a), b, children.get(b)));
        Map<String, Object> kept = new HashMap<>();
        List<String> order = new ArrayList<>();
        for (String key : keys) {
            if (query.inBounds(key, children.get(key))) {
                kept.put(key, children.get(key));
                order.add(key);
            }
        }
        while (query.limit() > 0 && order.size() > query.limit()) {
            kept.remove(order.remove(0));
        }
        return new DataSnapshot(ref, kept.isEmpty() ? null : kept, Collections.unmodifiableList(order));
    }

    // ---- listeners ----

    void addValueListener(Query query, ValueEventListener listener, boolean single) {
        synchronized (lock) {
            final ValueRegistration r = new ValueRegistration(query, listener, single);
            registrations.add(r);
            if (single) {
                mainHandler.post(r::deliverSingle);
            } else {
                r.last = evaluate(query);
                r.post(r.last);
            }
        }
    }

    void addChildListener(Query query, ChildEventListener listener) {
        synchronized (lock) {
            ChildRegistration r = new ChildRegistration(query, listener);
            registrations.add(r);
            r.last = evaluate(query);
            List<ChildEvent> events = new ArrayList<>();
            String previous = null;
            for (String key : r.last.childKeys()) {
                events.add(new ChildEvent(ChildEvent.ADDED, r.last.child(key), previous));
                previous = key;
            }
            r.post(events);
        }
    }

    /** Removes the listener's registrations at this location (only with these params, if any). */
    void removeListener(Query query, Object listener) {
        synchronized (lock) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.query.path.equals(query.path)
                        && (!query.hasParams() || r.query.sameParams(query))) {
                    r.removed = true;
                    it.remove();
                }
            }
        }
    }

    private abstract class Registration {
        final Query query;
        final Object listener;
        volatile boolean removed;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called with lock held after each write. */
        abstract void dataChanged();
    }

    private final class ValueRegistration extends Registration {
        final boolean single;
        DataSnapshot last;

        ValueRegistration(Query query, ValueEventListener listener, boolean single) {
            super(query, listener);
            this.single = single;
        }

        @Override
        void dataChanged() {
            if (single) {
                return;
            }
            DataSnapshot now = evaluate(query);
            Object before = last.node();
            if (before == null ? now.node() != null : !before.equals(now.node())) {
                last = now;
                post(now);
            }
        }

        void post(final DataSnapshot snapshot) {
            mainHandler.post(() -> {
                if (!removed) {
                    ((ValueEventListener) listener).onDataChange(snapshot);
                }
            });
        }

        void deliverSingle() {
            DataSnapshot snapshot;
            synchronized (lock) {
                if (removed) {
                    return;
                }
                removed = true;
                registrations.remove(this);
                snapshot = evaluate(query);
            }
            ((ValueEventListener) listener).onDataChange(snapshot);
        }
    }

    private static final class ChildEvent {
        static final int ADDED = 0;
        static final int CHANGED = 1;
        static final int REMOVED = 2;
        static final int MOVED = 3;

        final int type;
        final DataSnapshot snapshot;
        final String previous;

        ChildEvent(int type, DataSnapshot snapshot, String previous) {
            this.type = type;
            this.snapshot = snapshot;
            this.previous = previous;
        }
    }

    private final class ChildRegistration extends Registration {
        DataSnapshot last;

        ChildRegistration(Query query, ChildEventListener listener) {
            super(query, listener);
        }

        /**
         * Events that turn the last delivered child list into the new one when applied in order:
         * removals first, then walking the new order, each child that is new is added after its
         * predecessor, each child found out of place is moved after it, and changed values are
         * reported as changed.
         */
        @Override
        void dataChanged() {
            DataSnapshot now = evaluate(query);
            List<String> newKeys = now.childKeys();
            List<ChildEvent> events = new ArrayList<>();
            List<String> current = new ArrayList<>();
            for (String key : last.childKeys()) {
                if (now.hasChild(key)) {
                    current.add(key);
                } else {
                    events.add(new ChildEvent(ChildEvent.REMOVED, last.child(key), null));
                }
            }
            for (int i = 0; i < newKeys.size(); i++) {
                String key = newKeys.get(i);
                String previous = i == 0 ? null : newKeys.get(i - 1);
                DataSnapshot child = now.child(key);
                int at = current.indexOf(key);
                if (at < 0) {
                    events.add(new ChildEvent(ChildEvent.ADDED, child, previous));
                    current.add(i, key);
                    continue;
                }
                if (at != i) {
                    events.add(new ChildEvent(ChildEvent.MOVED, child, previous));
                    current.remove(at);
                    current.add(i, key);
                }
                if (!child.node().equals(last.child(key).node())) {
                    events.add(new ChildEvent(ChildEvent.CHANGED, child, previous));
                }
            }
            last = now;
            if (!events.isEmpty()) {
                post(events);
            }
        }

        void post(final List<ChildEvent> events) {
            mainHandler.post(() -> {
                ChildEventListener l = (ChildEventListener) listener;
                for (ChildEvent e : events) {
                    if (removed) {
                        return;
                    }
                    if (e.type == ChildEvent.ADDED) {
                        l.onChildAdded(e.snapshot, e.previous);
                    } else if (e.type == ChildEvent.CHANGED) {
                        l.onChildChanged(e.snapshot, e.previous);
                    } else if (e.type == ChildEvent.REMOVED) {
                        l.onChildRemoved(e.snapshot);
                    } else {
                        l.onChildMoved(e.snapshot, e.previous);
                    }
                }
            });
        }
    }
}
