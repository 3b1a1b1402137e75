/*
 * Dagger module that provides the ChapterRecorderDao from TopicDatabase.getInstance, called with
 * the injected Context.
 */
package com.tellenix.topic.db;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class TopicDatabaseModule {

    @Provides
    public ChapterRecorderDao provideChapterRecorderDao(Context context) {
        return TopicDatabase.getInstance(context).chapterRecorderDao();
    }

}
