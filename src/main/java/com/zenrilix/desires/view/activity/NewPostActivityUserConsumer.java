package com.zenrilix.desires.view.activity;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Holds three strings fixed at construction and supplies them to NewPostActivity with each emitted
 * User.
 */
final class NewPostActivityUserConsumer implements Consumer<User> {
    private final NewPostActivity activity;
    private final String name;
    private final String key;
    private final String uid;

    /**
     * Order matters: name, key and uid become the handler's first, second and third String
     * arguments.
     */
    public NewPostActivityUserConsumer(NewPostActivity activity, String name, String key, String uid) {
        this.activity = activity;
        this.name = name;
        this.key = key;
        this.uid = uid;
    }

    @Override
    public final void accept(User user) throws Exception {
        activity.onUserLoaded(name, key, uid, user);
    }
}
