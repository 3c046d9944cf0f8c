/*
 * Stand-in for the Firebase Realtime Database's DatabaseException (not the real library).
 * Thrown for values that can't be converted and carried by DatabaseError.toException().
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
