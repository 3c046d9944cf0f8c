/*
 * Stand-in for RxFirebase2's RxFirebaseDatabase (not the real library).
 * Wraps one single-value read of a query in a Maybe: the value if the node exists, empty if it
 * doesn't, the DatabaseException if the read is cancelled or the value can't be converted.
 */
package durdinapps.rxfirebase2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Maybe;

public final class RxFirebaseDatabase {
    private RxFirebaseDatabase() {
    }

    public static <T> Maybe<T> observeSingleValueEvent(final Query query, final Class<T> clazz) {
        return Maybe.create(emitter -> {
            final ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    T value;
                    try {
                        value = snapshot.exists() ? snapshot.getValue(clazz) : null;
                    } catch (DatabaseException e) {
                        emitter.tryOnError(e);
                        return;
                    }
                    if (value == null) {
                        emitter.onComplete();
                    } else {
                        emitter.onSuccess(value);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    emitter.tryOnError(error.toException());
                }
            };
            emitter.setCancellable(() -> query.removeEventListener(listener));
            query.addListenerForSingleValueEvent(listener);
        });
    }
}
