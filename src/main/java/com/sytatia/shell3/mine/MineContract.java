/*
 * Defines both sides of one screen's presenter-view pair: an abstract presenter tied to the view
 * interface, with loadData as its single request hook, and the callbacks through which the
 * presenter sends user and product info, on/off flags and three counts back to the view.
 */
package com.sytatia.shell3.mine;

import android.content.Context;

import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseView;

public class MineContract {
    public abstract static class AbsMinePresenter extends BaseFragmentPresenter<MineView> {
        public AbsMinePresenter(Context context, MineView view) {
            super(context, view);
        }

        /**
         * Package-private, so only a presenter subclass in this same package can implement it.
         */
        abstract void loadData();
    }


    public interface MineView extends BaseView {
        void onShowUserInfo(IUserInfoManager.IUserInfo userInfo, IProductInfoManager.IProductInfo productInfo);

        void onShowIfTopicVip(boolean isTopicVip);

        void onShowHasPrivateService(boolean hasPrivateService);

        void onShowHaveNewAppVersion(boolean haveNewAppVersion);

        void onUnreadMessageCount(int unreadMessageCount);

        void onShowHaveUnreadMessage(boolean haveUnreadMessage);

        void onCollectionSetCountChange(int count);

        void onNoteSetCount(int count);

        void onWrongSetCountChange(int count);
    }
}
