/*
 * Dagger component that fills a CommentDetailFragment's injected fields, using CommentDetailModule
 * plus the bindings AppComponent exports, scoped per fragment.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;

@dagger.Component(modules = CommentDetailModule.class,
        dependencies = AppComponent.class)
@FragmentScope
interface CommentDetailComponent {
    void inject(CommentDetailFragment fragment);
}
