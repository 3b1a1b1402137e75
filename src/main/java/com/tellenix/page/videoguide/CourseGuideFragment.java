/*
 * Fragment that presents a purchasable video course: cover, title, price, tabs for an introduction
 * web page and a chapter list, and a buy button. onAttach takes an activity-scoped
 * CourseGuideViewModel and hands it the API and ids. onCreateView binds views, registers with
 * EventBus and subscribes to the view model's LiveData. onViewCreated then starts loadGuide. Each
 * guide result fills the header, prices, pager, tabs, order details and buy button in a fixed
 * order, since later steps read the beans stored by earlier ones. Purchase success arrives as an
 * EventBus OrderMessage, and new chapterData values open a full-screen audition fragment.
 */
package com.tellenix.page.videoguide;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.StateFrameLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.shell_basic.bean.PricesBean;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.func.shop.order.OrderActivity;
import com.tellenix.func.shop.order.OrderDoorBell;
import com.tellenix.func.shop.order.OrderMessage;
import com.tellenix.func.shop.order.OrderType;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.net.api.ApiClient;
import com.tellenix.page.course.shop.MyCourseActivity;
import com.tellenix.ui.adapter.CourseGuidePagerAdapter;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.ui.fragment.BrowserSimpleFragment;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.MyTabLayout;
import com.tellenix.util.DateUtils2;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseGuideFragment extends BaseFragment {
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.ib_back2)
    ImageView mIbBack2;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.btn_now_apply)
    QMUIRoundButton btnNowApply;
    @BindView(R.id.ib_share)
    ImageView mIbShare;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.tab_layout)
    MyTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_audition)
    TextView mTvAudition;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollToolbarLayout;
    @BindView(R.id.state_frame_layout)
    StateFrameLayout stateFrameLayout;
    @BindView(R.id.rl_study_consult)
    QMUIAlphaRelativeLayout rlStudyConsult;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    Unbinder unbinder;

    /**
     * Null until the first guide result arrives; replaced with the guide's detail on every load.
     */
    private PricesBean mPricesBean;
    private CourseGuidePagerAdapter mCourseShoppingGuidePageAdapter;
    private CourseShoppingGuideBean mCourseShoppingGuideBean;
    private String priceId;
    /**
     * Arguments key shared by newInstance and onAttach.
     */
    private static final String PRICE_ID = "price_id";
    /**
     * Rebuilt on each guide load from the current price bean and passed to OrderActivity when the
     * user buys.
     */
    private OrderDoorBell mOrderDoorBell;
    /**
     * True only when the price bean allows buying (isGoumai) and the user is not vip; stays false
     * until guide data arrives, so an early click takes the not-buyable branch.
     */
    private boolean enableBuy;
    /**
     * Taken from the activity's ViewModelProvider, so it outlives this fragment's view, and every
     * fragment in the same activity that asks for CourseGuideViewModel gets the same instance.
     */
    private CourseGuideViewModel courseGuideViewModel;

    private void changeTabStatus(TabLayout.Tab tab, boolean select) {
        View tabView = tab.getCustomView();
        ImageView ivAudition = (ImageView) tabView.findViewById(R.id.iv_audition);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        View ivLine = tabView.findViewById(R.id.iv_line);
        ivAudition.setVisibility(View.VISIBLE);
        // Only the tab at index 1 shows the audition icon, whatever page it holds.
        ivAudition.setVisibility((tab.getPosition() == 1) ? View.VISIBLE : View.GONE);
        // Both states use the same text size; only the colour and the underline differ.
        if (select) {
            tvTitle.setTextSize(14);
            tvTitle.setTextColor(Color.parseColor("#297be8"));
            ivLine.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(Color.parseColor("#202020"));
            tvTitle.setTextSize(14);
            ivLine.setVisibility(View.GONE);
        }
    }

    private void initPriceAndClassName() {
        tvClassName.setText(mPricesBean.getName());
        tvPrice.setText("¥" + mPricesBean.getPrice());
        // Discount is treated as a percentage, so anything below 100 means a reduced price, and
        // the struck-through original price is shown. At 100 or more the view is left as the
        // layout or an earlier load set it.
        if (mPricesBean.getDiscount() < 100) {
            // Undoes the discount: price 80 at discount 80 gives 80 / 0.8 = 100.
            double originPrice = mPricesBean.getPrice() / ((mPricesBean.getDiscount() * 1.0F) / 100);
            // Math.round yields a whole number, so the text always ends in ".0"; 100 becomes
            // "￥100.0".
            tvOriginPrice.setText("￥" + Math.round(originPrice) * 10 / 10.0);
            tvOriginPrice.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags, which clears anti-aliasing, so the next line
            // turns it back on.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginPrice.getPaint().setAntiAlias(true);
            tvOriginPrice.invalidate();
        }
    }

    private void initTab() {
        // Tab titles come from this fixed two-entry list by index, not from the adapter's page
        // titles.
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("课程简介");
        mTitleList.add("课程目录");
        for (int i = 0; i < mCourseShoppingGuidePageAdapter.getCount(); i++) {
            // The tabs already exist here because setupWithViewPager fills the TabLayout from the
            // adapter that initViewPager has just set.
            mTabLayout.getTabAt(i).setCustomView(getTabView(getContext(), i, mTitleList));
        }
        // Posted so the margin is applied after the tabs are laid out; the method declares
        // reflective exceptions, which are only printed.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mTabLayout.setIndicatorMargin(48, 48);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        // Selecting a tab pages the ViewPager and restyles the tab; reselecting does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                changeTabStatus(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabStatus(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initView() {
        ViewGroup.LayoutParams layoutParams = mCollToolbarLayout.getLayoutParams();
        // Header height keeps a fixed aspect ratio to the screen width: 1080 px wide gives (int)
        // (1080 / 1.79) = 603 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 1.79);
        mCollToolbarLayout.setLayoutParams(layoutParams);

        // Linked before any adapter exists; tabs appear once initViewPager sets one.
        mTabLayout.setupWithViewPager(mViewPager);
        mIbBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        // The retry action of the error state just runs the guide request again.
        stateFrameLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                courseGuideViewModel.loadGuide();
            }
        });
        // A null pair or a null state is ignored; the string is the message shown with the state.
        courseGuideViewModel.stateData.observe(this, new Observer<Pair<StateFrameLayout.ViewState, String>>() {
            @Override
            public void onChanged(@Nullable Pair<StateFrameLayout.ViewState, String> pair) {
                if (pair != null && pair.first != null) {
                    stateFrameLayout.showViewState(pair.first, pair.second, null);
                }
            }
        });
        // Step order matters: the beans are stored first because showShare, isVipTips,
        // initPriceAndClassName, setOrderDoorBell and setViewNowApply read them.
        courseGuideViewModel.guideData.observe(this, new Observer<CourseShoppingGuideBean>() {
            @Override
            public void onChanged(@Nullable CourseShoppingGuideBean bean) {
                mCourseShoppingGuideBean = bean;
                showShare();
                mPricesBean = bean.getDetail();
                setTopImageView(bean.getBasepath(), mPricesBean);
                // The introduction page address is the base path plus the course's relative URL.
                String url = bean.getBasepath() + bean.getCourse().getUrl();
                // The audition link is hidden when the guide has no default video.
                mTvAudition.setVisibility(TextUtils.isEmpty(mCourseShoppingGuideBean.getDefVideo()) ? View.GONE : View.VISIBLE);
                isVipTips();
                initPriceAndClassName();
                initViewPager(url, bean);
                setOrderDoorBell();
                setViewNowApply();
            }
        });

        // payEvent works as a one-shot trigger: after handling it is reset to null, and null is
        // ignored, so the value LiveData replays to a newly added observer does not start a second
        // purchase.
        courseGuideViewModel.payEvent.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    onBtnNowApplyClick();
                    courseGuideViewModel.payEvent.setValue(null);
                }
            }
        });
        // Read before observing because LiveData delivers its current value to a new observer at
        // once; the first callback compares against this snapshot by identity.
        final CourseShoppingGuideBean.VideoCategory.ChaptersBean replayed = courseGuideViewModel.chapterData.getValue();
        courseGuideViewModel.chapterData.observe(this, new Observer<CourseShoppingGuideBean.VideoCategory.ChaptersBean>() {
            // Only the first callback can be skipped; any later one opens the fragment, even with
            // the same chapter instance.
            private boolean first = true;

            @Override
            public void onChanged(@Nullable CourseShoppingGuideBean.VideoCategory.ChaptersBean chaptersBean) {
                boolean skip = first && replayed != null && chaptersBean == replayed;
                first = false;
                if (skip) {
                    return;
                }
                // Every new chapterData value adds another full-screen audition fragment over the
                // activity's content view; the value replayed on observing is skipped. The chapter
                // value itself is not read here.
                requireFragmentManager().beginTransaction().add(android.R.id.content, new FullScreenAuditionFragment()).commit();
            }
        });
    }

    private void initViewPager(String entryUrl, CourseShoppingGuideBean bean) {

        // Pages are added only when they have content, so the adapter may hold zero, one or two
        // pages.
        List<android.support.v4.util.Pair<String, Fragment>> infos = new ArrayList<>();

        if (!TextUtils.isEmpty(entryUrl)) {
            infos.add(new android.support.v4.util.Pair<String, Fragment>("课程简介", BrowserSimpleFragment.newInstance(entryUrl)));
        }
        if (bean.getVideos() != null)
            infos.add(new android.support.v4.util.Pair<String, Fragment>("课程目录", CourseGuideVideoListFragment.newInstance()));

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mCourseShoppingGuidePageAdapter = new CourseGuidePagerAdapter(getChildFragmentManager(), infos);
        mViewPager.setAdapter(mCourseShoppingGuidePageAdapter);
        // A limit equal to the page count keeps every page alive while swiping; with no pages
        // ViewPager raises the limit 0 to its minimum of 1.
        mViewPager.setOffscreenPageLimit(mCourseShoppingGuidePageAdapter.getCount());
        // The tab strip is shown only when there is more than one page to switch between.
        mTabLayout.setVisibility(mCourseShoppingGuidePageAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        // Asks the coordinator layout to measure again after the tab strip's visibility may have
        // changed.
        mCoordinatorLayout.requestLayout();
        // Must run after setAdapter, since initTab styles the tabs the adapter created.
        initTab();
    }

    private void isVipTips() {
        // Shown on every guide load while the user is vip. The positive button leaves this screen
        // and opens MyCourseActivity; the negative button only dismisses.
        if (mCourseShoppingGuideBean.isVip()) {
            new AlertDialog.Builder(mActivity).setMessage("您已购课")
                    .setPositiveButton("进入听课", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requireActivity().onBackPressed();
                            startActivity(new Intent(requireActivity(), MyCourseActivity.class));
                        }
                    }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * priceId may be null; onAttach reads it back from the arguments.
     */
    public static CourseGuideFragment newInstance(@Nullable String priceId) {
        Bundle args = new Bundle();
        args.putString(PRICE_ID, priceId);
        CourseGuideFragment fragment = new CourseGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void setOrderDoorBell() {
        // The last argument is true when either isshu or isxiti holds on the price bean.
        mOrderDoorBell =
                new OrderDoorBell(OrderType.VideoCourse, String.valueOf(mPricesBean.getId()), mPricesBean.getName(), mPricesBean.getPrice(), mPricesBean.isshu() || mPricesBean.isxiti());
        if (mPricesBean.getDiscount() < 100) {
            // The discount is turned into tenths and rounded up before formatting: discount 85
            // gives 8.5, then ceil gives 9.
            mOrderDoorBell.setPrivilegeDesc(MessageFormat.format(getString(R.string.flashSales), mPricesBean.getOriginalPrice(), DateUtils2.formatNumber((int) Math.ceil(mPricesBean.getDiscount() / 10.0F))));
        }
    }

    private void setTopImageView(String basepath, PricesBean pricesBean) {
        // The cover image URL is the guide's base path plus the price bean's adpic path.
        String imgUrl = basepath + pricesBean.getAdpic();
        Picasso.with(mIvCover.getContext()).load(imgUrl).transform(new BoxBlurTransformation(imgUrl)).into(mIvCover);
        mTvTitle.setText(pricesBean.getName());
    }

    private void setViewNowApply() {
        // Colours only: the button stays clickable in both states, and onBtnNowApplyClick branches
        // on enableBuy.
        enableBuy = mPricesBean.isGoumai() && !mCourseShoppingGuideBean.isVip();
        if (enableBuy) {
            //设置颜色
            ((QMUIRoundButtonDrawable) btnNowApply.getBackground()).setStrokeData(1, ColorStateList.valueOf(0xFF97C632));
            ((QMUIRoundButtonDrawable) btnNowApply.getBackground()).setBgData(ColorStateList.valueOf(0xFF97C632));
        } else {
            ((QMUIRoundButtonDrawable) btnNowApply.getBackground()).setStrokeData(1, ColorStateList.valueOf(0xFF7A7A7A));
            ((QMUIRoundButtonDrawable) btnNowApply.getBackground()).setBgData(ColorStateList.valueOf(0xFF7A7A7A));
        }
    }

    private void showShare() {
        CourseShoppingGuideBean.CourseBean course = mCourseShoppingGuideBean.getCourse();
        // The share button is hidden when the guide has no course or the course has no share URL;
        // otherwise a click shares the course's title and URL.
        if (course == null || TextUtils.isEmpty(course.getSurl())) {
            mIbShare.setVisibility(View.GONE);
        } else {
            mIbShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.getInstance((Context) requireActivity()).share(requireActivity(), "shareCourse", course.getStitle(), "", course.getSurl(), (ShareHelper.ShareListener) null,
                            null);
                }
            });
        }
    }

    public View getTabView(Context context, int position, List<String> mTitleList) {
        // Inflated without a parent, so the layout_* attributes on the item's root are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.course_guide_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        ImageView ivAudition = (ImageView) v.findViewById(R.id.iv_audition);
        View ivLine = v.findViewById(R.id.iv_line);
        // The audition icon goes on the last title, index 1 for the two fixed titles.
        ivAudition.setVisibility(position == (mTitleList.size() - 1) ? View.VISIBLE : View.GONE);
        tv.setText(mTitleList.get(position));
        tv.setTextSize(14);
        // The first tab is styled as selected here because TabLayout selects it before the
        // selection listener is added, so onTabSelected never runs for it.
        if (position == 0) {
            ivLine.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.parseColor("#297be8"));
        }
        return v;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void holdOrderMessage(OrderMessage message) {
        if (message.getOrderType() == OrderType.VideoCourse || message.getOrderType() == OrderType.CourseUpdate) {
            new AlertDialog.Builder(mActivity).setMessage("购买成功,进入听课").setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(requireActivity(), MyCourseActivity.class));
                            requireActivity().onBackPressed();
                        }
                    }).show();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A missing arguments bundle leaves priceId null, and it is passed on to the view model as
        // is.
        if (getArguments() != null) {
            priceId = getArguments().getString(PRICE_ID);
        }
        courseGuideViewModel = ViewModelProviders.of(requireActivity()).get(CourseGuideViewModel.class);
        IAppInfoBridge appInfoBridge = AppComponent.obtain(requireContext()).getAppInfoBridge();
        courseGuideViewModel.setCourseApi(ApiClient.getCourseApi());
        // The view model gets the price id together with the current user's username from the app
        // info bridge.
        courseGuideViewModel.setCourseIds(priceId, appInfoBridge.getUserInfo().getUsername());
    }

    @OnClick(R.id.btn_now_apply)
    public void onBtnNowApplyClick() {
        if (enableBuy) {
            OrderActivity.start(getContext(), mOrderDoorBell);
        } else {
            if (mCourseShoppingGuideBean.isVip()) {
                new AlertDialog.Builder(mActivity).setMessage("您已购课")
                        .setPositiveButton("进入听课", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requireActivity().onBackPressed();
                                startActivity(new Intent(requireActivity(), MyCourseActivity.class));
                            }
                        }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            } else {
                ToastUtil2.show("本课程不支持APP内购买,如需购买请联系客服", true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_guide, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Registered here and unregistered in onDestroyView, so order messages are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        // initView must follow the bind because it uses the bound views.
        initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        courseGuideViewModel.stateData.removeObservers(this);
        courseGuideViewModel.guideData.removeObservers(this);
        courseGuideViewModel.payEvent.removeObservers(this);
        courseGuideViewModel.chapterData.removeObservers(this);

    }

    @OnClick(R.id.rl_study_consult)
    public void onRlStudyConsultClick() {
        ChatWithServiceDialog.newInstance().show(getFragmentManager());
    }

    @OnClick(R.id.tv_audition)
    public void onTvAuditionClick() {
        courseGuideViewModel.selectChapter(false, 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        courseGuideViewModel.loadGuide();
    }
}
