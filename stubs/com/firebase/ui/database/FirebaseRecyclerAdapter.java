/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (not the real library).
 * Listens to a query's children from construction until cleanup(), keeps them as a list in query
 * order, tells the RecyclerView about each insert/change/move/removal and shows each child,
 * converted to the model class, through populateViewHolder.
 */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real adapter, no getItemId, getItemViewType or getRef is provided, so items keep
 * RecyclerView's default id and view type 0.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final Query query;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            int index = indexAfter(previousChildName);
            snapshots.add(index, snapshot);
            notifyItemInserted(index);
            onDataChanged();
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int index = indexOf(snapshot.getKey());
            snapshots.set(index, snapshot);
            notifyItemChanged(index);
            onDataChanged();
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int index = indexOf(snapshot.getKey());
            snapshots.remove(index);
            notifyItemRemoved(index);
            onDataChanged();
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            int from = indexOf(snapshot.getKey());
            snapshots.remove(from);
            int to = indexAfter(previousChildName);
            snapshots.add(to, snapshot);
            notifyItemMoved(from, to);
            onDataChanged();
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Only logs here; the real adapter passes the error to an overridable onCancelled
            // method.
            android.util.Log.w("FirebaseRecyclerAdapter", "Listening cancelled: " + error.getMessage());
        }
    };

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query query) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.query = query;
        query.addChildEventListener(listener);
    }

    /** Stops listening to the query; the list keeps the items it has. */
    public void cleanup() {
        query.removeEventListener(listener);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    public T getItem(int position) {
        return snapshots.get(position).getValue(modelClass);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always inflates modelLayout, where the real adapter inflates the viewType it reported
        // through getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            Constructor<VH> constructor = viewHolderClass.getConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create " + viewHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        populateViewHolder(holder, getItem(position), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    /** Called after each change to the list has been applied and the RecyclerView notified. */
    protected void onDataChanged() {
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) {
                return i;
            }
        }
        throw new IllegalStateException("Unknown child " + key);
    }

    private int indexAfter(String previousChildName) {
        return previousChildName == null ? 0 : indexOf(previousChildName) + 1;
    }
}
