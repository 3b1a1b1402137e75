/*
 * Interface for a state view that takes a new message through setText.
 */
package com.oblelio.views.interfaces;

/**
 * A state view whose message can be replaced.
 */
public interface MessageChangeable {
    void setText(CharSequence text);
}
