/*
 * Stand-in for the Firebase Realtime Database's DatabaseError (not the real library).
 * A code and a message describing why a listener was cancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        String message;
        if (code == PERMISSION_DENIED) {
            message = "Permission denied";
        } else if (code == DISCONNECTED) {
            message = "The operation had to be aborted due to a network disconnect";
        } else {
            message = "Database error " + code;
        }
        return new DatabaseError(code, message);
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, String.valueOf(e.getMessage()));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
