/*
 * Declares the fragment-scoped component, backed by PowerUpModule and AppComponent, whose single
 * inject method fills a PowerUpFragment's fields.
 */
package com.tellenix.page.powerup;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.dagger.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = PowerUpModule.class, dependencies = AppComponent.class)
interface PowerUpComponent2 {

  void inject(PowerUpFragment fragment );
}
