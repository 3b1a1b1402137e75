/*
 * Declares the news fragment's dependency graph: the component draws shared services from
 * AppComponent, and the module supplies the fragment-scoped view and exposes NewsPresenter as the
 * abstract presenter type.
 */
package com.sytatia.shell3.news;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

interface NewsDaggerComponents {

  @Component(modules = {NewsModule.class}, dependencies = {AppComponent.class})
  @FragmentScope
  interface NewsFragmentComponent  {
    void inject(NewsFragment fragment);
  }

  @Module(includes = {ShellModule.class})
  class NewsModule  {

    private final NewsContract.NewsView view;

    // Rejects a null view with NullPointerException, so provideView never returns null.
    public NewsModule(NewsContract.NewsView view) {
      org.apache.commons.lang3.Validate.notNull(view);
      this.view = view;
    }
    @Provides
    @FragmentScope
    public NewsContract.NewsView provideView() {
      return view;
    }

    @Provides
    @FragmentScope
    public NewsContract.AbsNewsPresenter providePresenter(NewsPresenter presenter) {
      return presenter;
    }
  }
}
