package com.zenrilix.desires.view.activity;

import com.zenrilix.desires.entity.User;

import io.reactivex.functions.Consumer;

/**
 * Holds three strings fixed at construction and supplies them to NewPostActivity with each emitted
 * User.
 */
final class NewPostActivityUserConsumer implements Consumer {
    private final Object activity;
    private final Object firstValue;
    private final Object secondValue;
    private final Object thirdValue;

    /**
     * Order matters: obj2, obj3 and obj4 become the handler's first, second and third String
     * arguments.
     */
    public NewPostActivityUserConsumer(Object obj, Object obj2, Object obj3, Object obj4) {
        activity = obj;
        firstValue = obj2;
        secondValue = obj3;
        thirdValue = obj4;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ((NewPostActivity) activity).onUserLoaded((String) firstValue, (String) secondValue, (String) thirdValue, (User) obj);
    }
}
