/*
 * Supplies the detail screen's view and presenter to CommentDetailComponent, and pulls in
 * CommentApiModule's bindings.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.dagger.FragmentScope;

@dagger.Module(includes = CommentApiModule.class)
class CommentDetailModule {
    private final ICommentDetailView view;

    /**
     * provideView returns exactly the view instance passed in here, every time.
     */
    CommentDetailModule(ICommentDetailView view) {
        this.view = view;
    }

    /**
     * Binds the abstract presenter type to CommentDetailPresenter, with one instance per fragment
     * scope.
     */
    @dagger.Provides
    @FragmentScope
    AbsCommentDetailPresenter providePresenter(CommentDetailPresenter presenter) {
        return presenter;
    }

    @dagger.Provides
    ICommentDetailView provideView() {
        return view;
    }
}
