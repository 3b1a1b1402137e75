/*
 * Callbacks from the presenter to the power-up screen: render a list pairing each
 * PowerUpInfo.Stage with a PowerUpCardView.State, or switch the frame's view state.
 */
package com.tellenix.page.powerup;

import android.support.v4.util.Pair;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.mvp.BaseView;

import java.util.List;

/**
 * 升级包界面
 *
 */
interface PowerUpView extends BaseView {

  void onRenderContent(List<Pair<PowerUpInfo.Stage, PowerUpCardView.State>> pair);

  void onShowViewState(StateFrameLayout.ViewState viewState);
}
