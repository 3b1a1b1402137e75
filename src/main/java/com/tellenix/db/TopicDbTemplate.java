/*
 * Binds DbCallback to the current product's DatabaseHelper and DBAdapter's lock; the Context
 * constructor ignores its argument.
 */
package com.tellenix.db;

import android.content.Context;

public class TopicDbTemplate extends DbCallback {
    public TopicDbTemplate() {
        super(DatabaseHelper.getInstance(), DBAdapter.lock);
    }

    public TopicDbTemplate(Context context) {
        this();
    }

}
