/*
 * Collects Cancellable tasks and RxJava subscriptions so that one cancelAll call stops every one
 * not already cancelled or unsubscribed.
 */
package com.tellenix.net;

import com.tellenix.cancel.Cancellable;

import java.util.ArrayList;

import rx.Subscription;

public class CancelManager {
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * Entries stay in the list afterwards, so a later cancelAll revisits them; the isCancel and
     * isUnsubscribed checks make that a no-op.
     */
    public void cancelAll() {
        for (int i = 0; i < items.size(); i++) {
            final Object item = items.get(i);
            if (item instanceof Cancellable) {
                if (!((Cancellable) item).isCancel()) {
                    ((Cancellable) item).cancel();
                }
            } else if (item instanceof Subscription) {
                if (!((Subscription) item).isUnsubscribed()) {
                    ((Subscription) item).unsubscribe();
                }
            }
        }
    }

    public void add(Cancellable cancellable) {
        items.add(cancellable);
    }

    public void add(Subscription subscription) {
        items.add(subscription);
    }

    public void remove(Cancellable cancellable) {
        items.remove(cancellable);
    }
}
