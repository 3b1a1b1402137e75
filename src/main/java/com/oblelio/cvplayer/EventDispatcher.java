/*
 * Runs every state store's event handling on one worker thread. Events posted to the shared
 * handler go to the stores in the order they were registered. The first store that reports the
 * message consumed ends the search, and an event that no store consumes is dropped. Stores
 * therefore have to be registered before the events meant for them arrive.
 */
package com.oblelio.cvplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.oblelio.cvplayer.imples.AbstractStateStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the player's state stores on one worker thread. Generators post their events to
 * {@link #getEventHandler()}; each event goes to the registered stores in order until one consumes
 * it. Database reads and file decoding done by the stores therefore stay off the UI thread.
 */
public class EventDispatcher {
    private final HandlerThread mThread;
    private final Handler mEventHandler;
    /**
     * Copy-on-write, so a store registered from another thread never disturbs a loop running on
     * the worker. The list order is the order in which stores get each event.
     */
    private final List<AbstractStateStore> mStores = new CopyOnWriteArrayList<>();

    public EventDispatcher() {
        mThread = new HandlerThread("CVPlayer-EventDispatcher");
        mThread.start();
        mEventHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                for (AbstractStateStore store : mStores) {
                    if (store.dispatchMessage(msg)) {
                        break;
                    }
                }
            }
        };
    }

    public Handler getEventHandler() {
        return mEventHandler;
    }

    public void registerEventStore(AbstractStateStore store) {
        if (!mStores.contains(store)) {
            mStores.add(store);
        }
    }

    /**
     * Drops pending events and ends the worker thread once it is idle.
     */
    public void onDestroy() {
        mEventHandler.removeCallbacksAndMessages(null);
        mStores.clear();
        mThread.quitSafely();
    }
}
