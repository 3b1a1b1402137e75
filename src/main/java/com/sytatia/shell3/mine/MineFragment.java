/*
 * Shows the user's header, status icons and the collection, note and wrong counts, and turns taps
 * on its rows into navigation calls. Dagger fills the presenter and two helpers inside
 * onCreatePresenter. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView, and onStart asks the presenter to load data. The presenter replies through the
 * MineView callbacks, each of which writes only to bound views, so these calls must arrive between
 * onCreateView and onDestroyView. Most click handlers pass the context to one IPageNavigator
 * method, while the header tap also reads login state from IAppInfoBridge.
 */
package com.sytatia.shell3.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.ToastUtil;
import com.sytatia.shell3.R;
import com.sytatia.shell3.R2;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

public class MineFragment extends BaseViewFragment implements MineContract.MineView {


    @BindView(R2.id.user_icon)
    CircleImageView userIcon;
    @BindView(R2.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R2.id.iv_has_service)
    ImageView ivHasService;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.tv_profession)
    TextView tvProfession;
    @BindView(R2.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R2.id.rl_qq_consult)
    RelativeLayout rlQqConsult;
    @BindView(R2.id.tv_coins_count)
    TextView tvCoinsCount;
    @BindView(R2.id.rl_coins)
    RelativeLayout rlCoins;
    @BindView(R2.id.rl_order_list)
    RelativeLayout rlOrderList;
    @BindView(R2.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R2.id.home_update_product)
    TextView homeUpdateProduct;
    @BindView(R2.id.iv_update_tips)
    ImageView ivUpdateTips;
    @BindView(R2.id.tv_version)
    TextView tvVersion;
    @BindView(R2.id.rl_product_update)
    RelativeLayout rlProductUpdate;
    @BindView(R2.id.rl_agent)
    RelativeLayout rlAgent;

    @BindView(R2.id.toolbar_mime)
    Toolbar toolbarMime;
    @BindView(R2.id.rl_collection)
    RelativeLayout mRlCollection;
    @BindView(R2.id.rl_wrong)
    RelativeLayout mRlWrong;
    @BindView(R2.id.rl_notes)
    RelativeLayout mRlNotes;
    @BindView(R2.id.rl_download)
    RelativeLayout mRlDownload;
    @BindView(R2.id.tv_collection)
    TextView mTvCollection;
    @BindView(R2.id.tv_wrong)
    TextView mTvWrong;
    @BindView(R2.id.tv_notes)
    TextView mTvNotes;


    /**
     * Set by inject() in onCreatePresenter; it is also the object handed back to the base class,
     * so it must be injected before that return.
     */
    @Inject
    MinePresenter presenter;
    @Inject
    IPageNavigator pageNavigator;
    @Inject
    IAppInfoBridge appInfoBridge;

    /**
     * Holds the bindings made in onCreateView; unbinding nulls every bound view field, so any
     * presenter callback after onDestroyView would hit null views.
     */
    Unbinder unbinder;


    /**
     * Attaches an empty argument bundle, so getArguments() is non-null from the start.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {

        // The module is handed this fragment, and inject() then fills the three @Inject fields;
        // that is why presenter is read only after build().inject(this).
        DaggerMineFragmentComponent.builder().appComponent(appComponent)
                .mineModule(new MineFragmentComponents.MineModule(this))
                .build().inject(this);

        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_mine_fragment, container, false);
        // Binding here, before onViewCreated runs, is what lets onViewCreated use toolbarMime.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a fresh unbinder, so there is one unbind per destroyed view;
        // unbinding the same bindings twice throws IllegalStateException.
        this.unbinder.unbind();
    }

    @Override
    public void onShowUserInfo(IUserInfoManager.IUserInfo userInfo, IProductInfoManager.IProductInfo productInfo) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else, including null or
        // empty, falls back to the default icon.
        if (URLUtil.isNetworkUrl(userInfo.getIconUrl())) {
            Picasso.with(getContext())
                    .load(userInfo.getIconUrl())
                    .placeholder(R.drawable.xtk_default_user_icon)
                    .error(R.drawable.xtk_default_user_icon)
                    .fit()
                    .into(userIcon);
        } else {
            // Cancelling first stops an earlier network load that is still in flight from
            // replacing the default icon afterwards.
            Picasso.with(requireContext()).cancelRequest(userIcon);
            userIcon.setImageResource(R.drawable.xtk_default_user_icon);
        }

        // Logged out: show the login prompt, drop any gender drawable left over from a previous
        // user, and clear the second line.
        if (!userInfo.hasLogin()) {
            tvAccount.setText("登录/注册");
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvProfession.setText(null);
        } else {
            tvAccount.setText(userInfo.getNickName());
            int imgId = userInfo.isMale() ? R.drawable.sh_ic_male : R.drawable.sh_ic_female;
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgId, 0);
            // Each placeholder is replaced in turn: username u1 and product name Demo give "u1 |
            // Demo". A null username or product name makes String.replace throw
            // NullPointerException.
            tvProfession.setText("$phoneNum | $productName"
                    .replace("$phoneNum", userInfo.getUsername())
                    .replace("$productName", productInfo.getProductName()));
        }
    }


    @Override
    public void onShowIfTopicVip(boolean topicVip) {
        // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not shift
        // when the flag changes.
        ivVipIcon.setVisibility(topicVip ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShowHasPrivateService(boolean hasPrivateService) {
        // With private service the badge shows and the coins and share rows are removed from the
        // layout with GONE; without it, the reverse.
        ivHasService.setVisibility(hasPrivateService ? View.VISIBLE : View.INVISIBLE);

        rlCoins.setVisibility(hasPrivateService ? View.GONE : View.VISIBLE);
        rlShare.setVisibility(hasPrivateService ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onShowHaveNewAppVersion(boolean haveNewAppVersion) {
        ivUpdateTips.setVisibility(haveNewAppVersion ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUnreadMessageCount(int unreadMessageCount) {

    }

    @Override
    public void onShowHaveUnreadMessage(boolean haveUnreadMessage) {
        // Only the icon changes here; the tap on it is wired once in onViewCreated to open the
        // message center.
        toolbarMime.setNavigationIcon(haveUnreadMessage
                ? R.drawable.sh_ic_msg_center_no_read
                : R.drawable.sh_ic_msg_center_readed);
    }


    @OnClick(R2.id.rl_product_update)
    public void onRlProductUpdateClicked() {
        appInfoBridge.checkAppVersion(requireContext());
    }

    @OnClick(R2.id.rl_agent)
    public void onRlAgentClicked() {
        pageNavigator.start_dailijiameng(requireContext());
    }

    @OnClick(R2.id.rl_share)
    public void onRlShareClicked() {
        pageNavigator.start_yaoqinghaoyou(this.requireContext());
    }

    @OnClick(R2.id.rl_order_list)
    public void onRlOrderListClicked() {
        this.pageNavigator.startBookOrder(requireContext());
    }

    @OnClick(R2.id.rl_coins)
    public void onRlCoinsClicked() {
        pageNavigator.start_xianjingquan(requireContext());
    }

    @OnClick(R2.id.rl_qq_consult)
    public void onRlQqConsultClicked() {
        pageNavigator.startChatWithService(requireContext());
    }

    @OnClick(R2.id.rl_header)
    public void onRlHeaderClicked() {
        // The audition check comes first, so such an account gets the toast even when logged in.
        // Otherwise, logged-in users go to profile editing and everyone else goes to login. State
        // is read fresh from appInfoBridge, not from the last onShowUserInfo argument.
        if (appInfoBridge.getUserInfo().isAuditionAccount()) {
            ToastUtil.show(getContext(), "试听账号三天有效");
        } else {
            if (appInfoBridge.getUserInfo().hasLogin()) {
                this.pageNavigator.startModifyUserInfo(requireContext());

            } else {
                pageNavigator.start_login(requireContext());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every menu item opens settings, because the listener ignores which item was tapped;
        // returning true marks the click as handled.
        toolbarMime.inflateMenu(R.menu.sh_setting);
        toolbarMime.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                pageNavigator.startSetting(getContext());
                return true;
            }
        });

        toolbarMime.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNavigator.startMessageCenter(getContext());
            }
        });
    }

    @OnClick(R2.id.rl_collection)
    public void onRlCollectiobClick() {
        pageNavigator.start_shoucang(this.requireContext());
    }

    @OnClick(R2.id.rl_wrong)
    public void onRlWrongClick() {
        pageNavigator.start_cuoti(this.requireContext());
    }

    @OnClick(R2.id.rl_notes)
    public void onRlNotesClick() {
        pageNavigator.start_biji(this.requireContext());
    }

    @OnClick(R2.id.rl_download)
    public void onRlDownloadClick() {
        pageNavigator.start_videoDownloaded(this.requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so returning to this screen reloads the header,
        // flags and counts.
        this.presenter.loadData();
    }

    @Override
    public void onCollectionSetCountChange(int count) {
        // The grey span starts at index 3, just past the two-character label and its space, and
        // runs to the end, so only the number is recoloured. Count 12 gives a five-character
        // string with indices 3 to 5 grey, and -3 greys the minus sign too.
        SpannableString spannableString = new SpannableString("收藏 " + count);
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#7a7a7a")),
                3,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCollection.setText(spannableString);
    }

    @Override
    public void onNoteSetCount(int count) {
        // Same layout as the collection text: index 3 is the first character of the number.
        SpannableString spannableString = new SpannableString("笔记 " + count);
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#7a7a7a")),
                3,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNotes.setText(spannableString);
    }

    @Override
    public void onWrongSetCountChange(int count) {
        // Same pattern again; a label of any other length would need a different start index.
        SpannableString spannableString = new SpannableString("错题 " + count);
        spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#7a7a7a")),
                3,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWrong.setText(spannableString);
    }
}
