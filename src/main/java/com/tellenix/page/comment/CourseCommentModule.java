/*
 * Holds the course-comment view given at construction and supplies it, and binds
 * AbsCourseCommentPresenter to the concrete CourseCommentPresenter, scoped to the fragment
 * component.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.dagger.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module(includes = {CommentApiModule.class})
class CourseCommentModule {

    private final ICourseCommentView view;

    // The view is stored as given; a null here fails only later, when CourseCommentViewFactory
    // checks provideView().
    CourseCommentModule(ICourseCommentView view) {
        this.view = view;
    }

    @Provides
    @FragmentScope
    AbsCourseCommentPresenter provideAbsPresenter(CourseCommentPresenter presenter) {
        return presenter;
    }

    @Provides
    ICourseCommentView provideView() {
        return view;
    }

}
