/*
 * Dagger fragment-scoped component that combines its module with the app component's bindings to
 * fill a VideoChapterCommentFragment's injected fields.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = VideoChapterCommentModule.class, dependencies = AppComponent.class)
interface VideoChapterCommentComponent {


    void inject(VideoChapterCommentFragment fragment);

}
