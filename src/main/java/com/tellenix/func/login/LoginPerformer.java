package com.tellenix.func.login;

/**
 * A screen that logs in with the credentials a login dialog collects.
 */
public interface LoginPerformer {
    void login(String username, String password);
}
