/*
 * Wires the chapter practice screen into Dagger. The module supplies the view and maps the
 * abstract presenter type to the concrete presenter, and the fragment-scoped component, which
 * depends on the app-wide component, injects the fragment's fields.
 */
package com.sytatia.shell3.topic.chapterpractice;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public interface ChapterPracticeInjection {

    @Module(includes = ShellModule.class)
    class ChapterPracticeModule{

        private final ChapterPracticeContract.ChapterPracticeView chapterPracticeView;

        public ChapterPracticeModule(ChapterPracticeContract.ChapterPracticeView chapterPracticeView){
            this.chapterPracticeView = chapterPracticeView;
        }

        @Provides
        @FragmentScope
        public ChapterPracticeContract.AbsChapterPracticePresenter providePresenter(ChapterPracticePresenter presenter){
            return presenter;
        }

        @Provides
        public ChapterPracticeContract.ChapterPracticeView provideView(){
            return chapterPracticeView;
        }
    }

    @FragmentScope
   @Component(modules = ChapterPracticeModule.class,dependencies = AppComponent.class)
    interface ChapterPracticeComponent{
        void inject(ChapterPracticeFragment chapterPracticeFragment);
    }
}
