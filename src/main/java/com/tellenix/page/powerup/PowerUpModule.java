/*
 * Supplies the view passed to its constructor and the API service from ApiClient, and binds
 * PowerUpPresenter as AbsPowerUpPresenter.
 */
package com.tellenix.page.powerup;

import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.MobileUserApiService;

import dagger.Module;
import dagger.Provides;

@Module
class PowerUpModule {

  private final PowerUpView view;

  PowerUpModule( PowerUpView view){
    this.view=view;
  }

  /**
   * Fragment scope makes the component cache this binding, giving one presenter per component.
   */
  @Provides
  @FragmentScope
  AbsPowerUpPresenter providePresenter(PowerUpPresenter presenter){
    return presenter;
  }

  @Provides
  PowerUpView provideView(){
    return view;
  }


  @Provides
  MobileUserApiService provideApi(){
    return ApiClient.getMobileUserApiService();
  }
}
