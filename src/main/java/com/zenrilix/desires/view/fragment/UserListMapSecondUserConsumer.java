package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Holds the same captured values as UserListMapFirstUserConsumer and sends each User to the same
 * static handler.
 */
final class UserListMapSecondUserConsumer implements Consumer<User> {
    private final DatabaseReference databaseReference;
    private final String animalKey;
    private final String uid;
    private final Map<String, Object> kill;
    private final UserKill userKill;

    public UserListMapSecondUserConsumer(UserKill userKill, Map<String, Object> kill, String animalKey, DatabaseReference databaseReference, String uid) {
        this.userKill = userKill;
        this.kill = kill;
        this.animalKey = animalKey;
        this.databaseReference = databaseReference;
        this.uid = uid;
    }

    @Override
    public final void accept(User animal) throws Exception {
        // Argument order must match the constructor's; animalKey and uid share one type, so a swap
        // goes unnoticed.
        UserListMapFragment.onAnimalLoaded(this.userKill, this.kill, this.animalKey, this.databaseReference, this.uid, animal);
    }
}
