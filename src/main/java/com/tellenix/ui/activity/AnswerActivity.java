/*
 * Answer board screen. It has two tabbed lists and header counts for the user's questions and
 * favorites. reloadData fetches the board summary; onCreate, the error view's reload, a login,
 * three EventBus string actions and an OK result for REQUEST_CODE all call it. A successful
 * response updates the counts and shows the content. AnswerBoardTopBehavior reports scroll
 * offsets, which switch the header between an expanded style and a collapsed style. Listeners
 * added in onCreate are removed in onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.SimplifySection;
import com.tellenix.business.SectionBusiness;
import com.tellenix.func.answerboard.AnswerBoardSearchActivity;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.BaseFragmentPagerAdapter;
import com.tellenix.ui.behavior.AnswerBoardTopBehavior;
import com.tellenix.ui.fragment.AnswerBoardListFragment;
import com.tellenix.ui.fragment.AnswerMainBean;
import com.tellenix.ui.fragment.AnswerUserFragment;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;
import com.sytatia.escode.R2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.tellenix.util.rx.CancelableSubscriber;

@Route(path = "/other/answerboard", name = "答疑版", extras = 1)
public class AnswerActivity extends BaseActivity implements AnswerBoardTopBehavior.OffsetListener {

    @BindView(2131493050)
    ChangingFaces2 mChangeFaces;
    @BindView(R2.id.nestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R2.id.tl_answer_tablayout)
    TabLayout mTabLayout;
    @BindView(R2.id.vp_answer_viewpager)
    ViewPager mAnswerViewPager;
    @BindView(R2.id.tv_answer_board_title)
    TextView tvAnswerBoardTitle;

    @BindView(R2.id.et_search_questions)
    EditText mEtSearchQuestion;

    @BindView(R2.id.tv_ask)
    TextView tvAsk;

    @BindView(R2.id.tv_my_question)
    TextView tvMyQuestion;

    @BindView(R2.id.tb_background_layout)
    FrameLayout tbBackgroundLayout;

    @BindView(R2.id.tv_my_favorites)
    TextView tvMyFavorites;

    @BindView(2131493877)
    TextView tvHint;

    /**
     * Latest response, stored by onNext and read in onCompleted and updateCountTexts. It stays
     * null until the first response arrives.
     */
    private AnswerMainBean answerMainBean;
    /**
     * Section map, loaded at most once. reloadData loads it on a background thread before the
     * result reaches the main thread.
     */
    HashMap<String, SimplifySection> sections;
    private AnswerPagerAdapter pagerAdapter;
    private UserInfoManager.UserInfoListener loginListener;


    /**
     * Appends a tab and the count, styled by StringUtils.buildSizeColorSpan with size 13 and the
     * gray text color. For example, title "我的问题" with count 3 becomes "我的问题", a tab, then a small
     * gray "3".
     */
    private CharSequence buildCountText(String title, int count) {
        Spannable mySpannable = new SpannableStringBuilder(title).append('\t')
                .append(StringUtils.buildSizeColorSpan(String.valueOf(count), 13, getResources().getColor(R.color.textColorGray)));
        return mySpannable;
    }

    /**
     * Result code checked in onActivityResult. A RESULT_OK coming back with this code reloads the
     * board.
     */
    public final static int REQUEST_CODE = 1;

    private void reloadData() {
        // The doOnNext step runs loadSections on a new thread, the last observeOn before it, so
        // that work stays off the main thread. Only the final observeOn moves delivery to the main
        // thread, where the views are touched.
        final Subscription subscription = NetRequestManager.getAnswerMain().observeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1<AnswerMainBean>() {
                    @Override
                    public void call(AnswerMainBean answerMainBean) {
                        loadSections();
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<AnswerMainBean>() {
                    @Override
                    public void onCompleted() {
                        // Success is decided only here, from the bean that onNext stored. Any code
                        // other than the string "200" shows the network error view instead of the
                        // content.
                        if (!answerMainBean.getCode().equals("200")) {
                            mChangeFaces.showNetErrorView();
                        } else {
                            onDataLoaded();
                            mChangeFaces.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request shows the error view. That view's reload listener, set
                        // in onCreate, calls reloadData again.
                        mChangeFaces.showNetErrorView();
                    }

                    @Override
                    public void onNext(AnswerMainBean bean) {
                        answerMainBean = bean;
                    }
                });
        // Each call hands its subscription to the activity's destroy helper, so repeated reloads
        // need no field of their own here.
        getOnDestoryCencelHelper().add(subscription);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, AnswerActivity.class);
        context.startActivity(starter);
    }


    /**
     * The cached map is kept, so later reloads skip reading sections again.
     */
    private void loadSections() {
        if (sections == null)
            sections = SectionBusiness.getInstance(this).getSimplifySectionMap();
    }

    private void onDataLoaded() {
        updateCountTexts();
    }

    private void registerListeners() {
        // The behavior comes from the scroll view's CoordinatorLayout params. If no behavior is
        // attached, this screen gets no offset callbacks.
        AnswerBoardTopBehavior behavior = (AnswerBoardTopBehavior) ((CoordinatorLayout.LayoutParams) mNestedScrollView.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setBoardListener(this);
        }

        loginListener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onLogin(UserInfoManager manager, boolean isLogin) {
                // Only a login reloads the board. Logout is ignored, so the counts keep their last
                // values.
                if (isLogin) {
                    reloadData();
                }
            }


            @Override
            public void onLogout(int i) {
            }
        };
        UserInfoManager.getInstance().addLoginListener(loginListener);

        // Registering makes onCollectionChanged receive posted strings; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Two-page adapter. It remembers the fragment the pager currently shows, so onOffsetChanged
     * can toggle that fragment's screening bar.
     */
    private class AnswerPagerAdapter extends BaseFragmentPagerAdapter {

        AnswerPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        private AnswerBoardListFragment currentFragment;

        AnswerBoardListFragment getCurrentFragment() {
            return currentFragment;
        }

        private int pageCount = 2;

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Page index and list argument are swapped: position 0 creates the list with 1
            // (selected questions), and position 1 creates it with 0 (all questions), matching
            // getPageTitle.
            return AnswerBoardListFragment.newInstance(position == 0 ? 1 : 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.answer_select_question) : getString(R.string.answer_all_question);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // getCurrentFragment returns null until the pager first calls this method.
            currentFragment = (AnswerBoardListFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        // Adds a gap of 1000 pixels between adjacent pages while swiping.
        mAnswerViewPager.setPageMargin(1000);
        mAnswerViewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mAnswerViewPager);
    }

    private void updateCountTexts() {
        // A null list shows the bare title with no count. A list of size 0 shows a count of 0.
        if (answerMainBean.getMy() == null) {
            tvMyQuestion.setText("我的问题");
        } else {
            tvMyQuestion.setText(buildCountText("我的问题", answerMainBean.getMy().size()));
        }

        if (answerMainBean.getFavorite() == null) {
            tvMyFavorites.setText("我的收藏夹");
        } else {
            tvMyFavorites.setText(buildCountText("我的收藏夹", answerMainBean.getFavorite().size()));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        // Listeners and the pager are set up before the first reloadData, so its result lands on a
        // ready screen.
        registerListeners();
        setupViewPager();
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus status) {
                reloadData();
            }
        });
        reloadData();
    }


    @Override
    public void onOffsetChanged(int offset) {
        // Offset 0 gives the expanded header: primary-colored backgrounds, white tab text and
        // indicator, ask and search controls visible, and the screening bar shown. Any other
        // offset gives the collapsed white header with the title and hides those controls.
        if (offset == 0) {
            tvAnswerBoardTitle.setVisibility(View.GONE);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tbBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            mTabLayout.setTabTextColors(getResources().getColor(R.color.MapIndicatorTitleColorDefault), getResources().getColor(R.color.white));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

            tvAsk.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            mEtSearchQuestion.setVisibility(View.VISIBLE);
            pagerAdapter.getCurrentFragment().showScreeningBar();
        } else {
            tvAsk.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            mEtSearchQuestion.setVisibility(View.GONE);
            tvAnswerBoardTitle.setVisibility(View.VISIBLE);
            pagerAdapter.getCurrentFragment().hideScreeningBar();
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tbBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));

            mTabLayout.setTabTextColors(getResources().getColor(R.color.textColorBlack), getResources().getColor(R.color.colorPrimary));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance added in registerListeners, and unregisters from
        // EventBus to match the register call there.
        UserInfoManager.getInstance().removeLoginListener(loginListener);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChanged(String action) {
        // Three action strings trigger a reload: a favorite-count change, a successfully posted
        // question, and a deleted user item. All other strings are ignored.
        if (TextUtils.equals(action, "ANSWER_BOARD_COLLECTION_COUNT_CHANGE")
                || TextUtils.equals(action, "post_question_success")
                || TextUtils.equals(action, AnswerUserFragment.DELETE_USER_ITEM)) {
            reloadData();
        }
    }

    @OnClick({R2.id.iv_back, R2.id.tv_ask, R2.id.et_search_questions, R2.id.tv_ask_question, R2.id.tv_search_question, R2.id.tv_my_question, R2.id.tv_my_favorites})
    public void onViewClicked(View view) {
        // Two ids ask a question and two ids open search. The my-question and favorites rows open
        // AnswerUserActivity with first argument 1 or 2, each only through
        // Login2Activity.runWithLogin.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_ask) {
            askQuestion();
        } else if (id == R.id.et_search_questions) {
            AnswerBoardSearchActivity.start(this);
        } else if (id == R.id.tv_ask_question) {
            askQuestion();
        } else if (id == R.id.tv_search_question) {
            AnswerBoardSearchActivity.start(this);
        } else if (id == R.id.tv_my_question) {
            Login2Activity.runWithLogin(AnswerActivity.this, new Runnable() {
                @Override
                public void run() {
                    AnswerUserActivity.start(AnswerActivity.this, 1, 1);
                }
            });
        } else if (id == R.id.tv_my_favorites) {
            Login2Activity.runWithLogin(AnswerActivity.this, new Runnable() {
                @Override
                public void run() {
                    AnswerUserActivity.start(AnswerActivity.this, 2, 1);
                }
            });
        }
    }

    /**
     * 提问题
     */
    private void askQuestion() {
        // The ask screen opens only through runWithLogin.
        Login2Activity.runWithLogin(AnswerActivity.this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AnswerActivity.this, AskQuestionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs both RESULT_OK and this activity's REQUEST_CODE.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            reloadData();
        }
    }
}
