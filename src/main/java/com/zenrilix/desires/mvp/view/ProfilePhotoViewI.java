/*
 * Declares a view contract with one operation, which lets a caller close the screen.
 */
package com.zenrilix.desires.mvp.view;

public interface ProfilePhotoViewI {

    void finish();
}
