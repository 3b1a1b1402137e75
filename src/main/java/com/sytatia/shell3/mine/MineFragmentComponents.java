/*
 * Declares the mine screen's wiring. MineModule supplies the view passed to its constructor and
 * exposes MinePresenter as the abstract presenter type, while MineFragmentComponent, which depends
 * on AppComponent, injects a MineFragment.
 */
package com.sytatia.shell3.mine;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.ShellModule;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

public class MineFragmentComponents {


    @Module(includes = {ShellModule.class})
    public static class MineModule {

        private final MineContract.MineView view;

        public MineModule(MineContract.MineView v) {
            view = v;
        }

        // Binds the abstract presenter type to the concrete MinePresenter by returning the
        // argument unchanged.
        @Provides
        @FragmentScope
        public MineContract.AbsMinePresenter providePresenter(MinePresenter presenter) {
            return presenter;
        }

        @Provides
        public MineContract.MineView provideView() {
            return view;
        }
    }

    @FragmentScope
    @Component(modules = MineModule.class, dependencies = AppComponent.class)
    public interface MineFragmentComponent {
        void inject(MineFragment mineFragment);
    }
}
