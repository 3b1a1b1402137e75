/*
 * Id and name of the current user, read through two getters.
 */
package com.oblelio.cvplayer.interfaces;

/**
 * Supplies the user the player records belong to.
 */
public interface IObtainUserInfo {
    long getUserId();

    String getUserName();
}
