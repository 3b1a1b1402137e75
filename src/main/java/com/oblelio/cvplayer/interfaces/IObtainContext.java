/*
 * Supplies a Context on request through its single getter.
 */
package com.oblelio.cvplayer.interfaces;

import android.content.Context;

public interface IObtainContext {
    Context getContext();
}
