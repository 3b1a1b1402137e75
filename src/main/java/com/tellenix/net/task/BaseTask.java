/*
 * Holds an on/off flag and leaves execute2 for subclasses, which return their work's result.
 */
package com.tellenix.net.task;

public abstract class BaseTask<T> {

    private boolean enabled;

    public BaseTask setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public abstract T execute2();

    public boolean getEnabled() {
        return this.enabled;
    }

}
