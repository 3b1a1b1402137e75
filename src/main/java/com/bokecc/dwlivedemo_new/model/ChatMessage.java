/*
 * Plain data holder for one chat message, filled through its setters. Only the user name, the
 * message text and the time have getters.
 */
package com.bokecc.dwlivedemo_new.model;

/**
 * One chat message of the demo's chat list. time is the message's time in whole seconds from the
 * start of the session, kept as text.
 */
public class ChatMessage {
    private String userId;
    private String userName;
    private String avatar;
    /**
     * May be null; the public chat adapter shows a null message as empty text.
     */
    private String message;
    /**
     * Stored as a String, so any conversion to a number is left to the code that reads it.
     */
    private String time;
    private boolean isPrivate;
    private boolean isPublisher;

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPublisher(boolean isPublisher) {
        this.isPublisher = isPublisher;
    }
}
