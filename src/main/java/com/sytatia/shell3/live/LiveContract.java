/*
 * Declares the presenter and view contract for a live-lesson page split in MVP style. The fragment
 * presenter loads lessons, switches weeks, books or auditions a lesson and reports the week count.
 * It pushes results back through LiveView callbacks that cover state, lists, dialogs and order
 * outcomes.
 */
package com.sytatia.shell3.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;
import com.tellenix.shell_basic.bean.AskLiveLessonRoleResponse;
import com.tellenix.shell_basic.bean.LivePageBean;

import java.util.List;

class LiveContract {
  /**
   * Presenter tied to a LiveView; concrete subclasses supply all five abstract operations.
   */
  abstract static class AbsLivePresenter extends BaseFragmentPresenter<LiveView> {
    public abstract void loadLives();

    public abstract void selectWeek(int week);

    public abstract void orderLive(LivePageBean.LiveItemBean liveItemBean);

    /**
     * mobile may be null, as the annotation allows.
     */
    public abstract void auditLive(LivePageBean.LiveItemBean liveItemBean, @Nullable String mobile);

    public abstract int getWeekCount();

    public AbsLivePresenter(Context context, LiveView baseView) {
      super(context, baseView);
    }
  }

  interface LiveView extends BaseView {
    void onSetViewStatus(@NonNull StateFrameLayout.ViewState status);

    void onRender(@NonNull List<LivePageBean.LiveItemBean> liveItems);

    void onSetEmptyMessage(String msg);

    void onRenderWeekInfo(int position);

    void onShowOrderLiveSuccess(LivePageBean.LiveItemBean liveItemBean);

    void onShowErrorDialog(String msg);

    void onHideLoadingDialog();

    void onShowOrderLiveNeedBuy(LivePageBean.LiveItemBean liveItemBean);

    void onShowLiveAuditionPaySuccess(@NonNull IOrderManager.IOrderInfo orderInfo);

    void onShowAskLiveAuditionResult(LivePageBean.LiveItemBean liveItemBean,AskLiveLessonRoleResponse response);

    void onShowLoadingDialog(@Nullable String msg);
    }
}
