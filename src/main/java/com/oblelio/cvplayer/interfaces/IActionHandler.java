package com.oblelio.cvplayer.interfaces;

import android.os.Message;

/**
 * Handles one event code of a state store.
 */
public interface IActionHandler {
    /**
     * @return true when the message was consumed
     */
    boolean handleMessage(Message message);
}
