package com.zenrilix.desires.view.fragment;

import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserKill;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Feeds each emitted User, plus five values captured at construction, to a static handler on
 * UserListMapFragment; no fragment instance is held.
 */
final class UserListMapFirstUserConsumer implements Consumer<User> {
    private final DatabaseReference databaseReference;
    private final String animalKey;
    private final String uid;
    private final Map<String, Object> kill;
    private final UserKill userKill;

    public UserListMapFirstUserConsumer(UserKill userKill, Map<String, Object> kill, String animalKey, DatabaseReference databaseReference, String uid) {
        this.userKill = userKill;
        this.kill = kill;
        this.animalKey = animalKey;
        this.databaseReference = databaseReference;
        this.uid = uid;
    }

    @Override
    public final void accept(User animal) throws Exception {
        // animalKey and uid are both Strings, so swapping them still compiles.
        UserListMapFragment.onAnimalLoaded(this.userKill, this.kill, this.animalKey, this.databaseReference, this.uid, animal);
    }
}
