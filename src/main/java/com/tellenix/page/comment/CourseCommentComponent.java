/*
 * Declares the fragment-scoped component that injects CourseCommentFragment from
 * CourseCommentModule and objects exported by AppComponent.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = CourseCommentModule.class, dependencies = AppComponent.class)
interface CourseCommentComponent {
    void inject(CourseCommentFragment fragment);
}
