/*
 * Base class for stores that map event codes to handlers. Subclasses register their handlers, and
 * the dispatcher calls dispatchMessage. A message whose code has no handler is refused, so the
 * next store can try it.
 */
package com.oblelio.cvplayer.imples;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.oblelio.cvplayer.interfaces.IActionHandler;

/**
 * A store that reacts to event codes. Each code has at most one handler; the dispatcher hands a
 * message to the handler registered for its code.
 */
public abstract class AbstractStateStore {
    private final SparseArray<IActionHandler> mActionHandlers = new SparseArray<>();

    protected void addActionHandler(int what, IActionHandler actionHandler) {
        // A second handler for the same code replaces the first.
        mActionHandlers.put(what, actionHandler);
    }

    /**
     * @return true when a handler consumed the message
     */
    public boolean dispatchMessage(Message message) {
        IActionHandler actionHandler = mActionHandlers.get(message.what);
        return actionHandler != null && actionHandler.handleMessage(message);
    }

    /**
     * Sends target with a copy of the source's data and its obj, so later changes to the source
     * do not reach the receiver.
     */
    protected void sendMsgAndCopyData(Message target, Message source) {
        // getData creates an empty Bundle when the source has none. The new Bundle holds the same
        // values, and obj is the same reference. The target must come from a Handler, which is
        // where it is sent.
        target.setData(new Bundle(source.getData()));
        target.obj = source.obj;
        target.sendToTarget();
    }
}
