/*
 * Shows a horizontal pager of stage cards, a stage indicator above it, and an all-passed view that
 * replaces the pager once every stage is passed. The presenter is injected in onCreatePresenter
 * and drives the screen through onShowViewState and onRenderContent. onRenderContent builds a
 * fresh adapter and returns to the remembered page. It then finds the last passed stage, which
 * decides the visible view, the indicator tab and a one-time auto-scroll. Card actions open
 * challenge or review screens with one-based stage numbers. passedStageIndex and currentIndex are
 * saved in the bundle, so after recreation the auto-scroll fires only if the last passed stage has
 * changed.
 */
package com.tellenix.page.powerup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.business.topic.topicModePerformers.PowerUpPerformer;
import com.tellenix.business.topic.topicModePerformers.PowerUpReviewPerformer;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.DeviceUtil;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.List;

import javax.inject.Inject;

public class PowerUpFragment extends BaseViewFragment implements PowerUpView {

    /**
     * Bundle keys for the two index fields; they are written in onSaveInstanceState and read back
     * in onViewStateRestored.
     */
    final static String PASSED_STAGE_INDEX = "passed_stage_index";
    final static String CURRENT_INDEX = "current_index";

    @Inject
    IPageNavigator pageNavigator;

    @Inject
    AbsPowerUpPresenter presenter;

    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.power_up_stage)
    PowerUpStageIndicator mPowerUpStage;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.state_frame_layout)
    StateFrameLayout stateFrameLayout;

    @BindView(R.id.all_passed_view)
    PowerUpAllPassedView allPassedView;

    Unbinder unbinder;

    /**
     * Index of the last passed stage at the previous render, or -1 for none. onRenderContent
     * scrolls only when this changes: a first render with stage index 2 passed moves it from -1 to
     * 2 and scrolls to page 3.
     */
    int passedStageIndex = -1;

    /**
     * Page the user last selected. The page-change listener updates it, and it is reapplied after
     * each new adapter is set.
     */
    int currentIndex = 0;

    @NonNull
    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent component) {
        // The module wraps this fragment as the view. Injection fills pageNavigator and presenter,
        // so presenter is null until this line runs.
        PowerUpComponent.builder().appComponent(
                component
        ).powerUpModule(new PowerUpModule(this)).build().inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.topic_powerup_fragment, container, false);
        // Fills the @BindView fields; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);

        // Starts with the pager container visible; onRenderContent may swap it for the all-passed
        // view.
        allPassedView.setVisibility(View.GONE);
        stateFrameLayout.setVisibility(View.VISIBLE);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Remembered so that a later render or a saved state returns to this page.
                currentIndex = position;
            }
        });
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields because the fragment can outlive its view.
        unbinder.unbind();
    }

    @Override
    public void onRenderContent(List<Pair<PowerUpInfo.Stage, PowerUpCardView.State>> stages) {
        stateFrameLayout.showContentView();

        // A new adapter is built on every render. Each callback turns the zero-based card index
        // into a one-based stage number.
        StageCardPagerAdapter adapter = new StageCardPagerAdapter(stages, new PowerUpCardView.OnCardActionListener() {
            @Override
            public void onBuyVip(int stageIndex, PowerUpInfo.Stage stage) {
                pageNavigator.start_tikugoumai(requireContext());
            }

            @Override
            public void onStartChallenge(int stageIndex, PowerUpInfo.Stage stage) {
                PowerUpPerformer.start(requireContext(), false, stageIndex + 1);
            }

            @Override
            public void onRetry(int stageIndex, PowerUpInfo.Stage stage) {
                // Retry differs from a start only by passing true instead of false as the second
                // argument.
                PowerUpPerformer.start(requireContext(), true, stageIndex + 1);

            }

            @Override
            public void onLookWrong(int stageIndex, PowerUpInfo.Stage stage) {
                PowerUpReviewPerformer.start(requireContext(), stageIndex + 1);
            }
        });
        mViewpager.setAdapter(adapter);
        // Restores the remembered page first; the auto-scroll below may override it.
        mViewpager.setCurrentItem(currentIndex);

        // Keeps the highest index marked PASSED, not the first gap: states PASSED, NO_PASS, PASSED
        // give 2.
        int lastPassedIndex = -1;
        for (int i = 0; i < stages.size(); i++) {
            Pair<PowerUpInfo.Stage, PowerUpCardView.State> stageInfo = stages.get(i);
            if (stageInfo.second == PowerUpCardView.State.PASSED) {
                lastPassedIndex = i;
            }
        }

        // The all-passed view appears only when the final stage is passed, using that stage's
        // statistics. An empty list keeps the pager.
        if (!stages.isEmpty() && lastPassedIndex == stages.size() - 1) {
            allPassedView.setVisibility(View.VISIBLE);
            allPassedView.setPassedCount(stages.get(stages.size() - 1).first.getStatistics());
            stateFrameLayout.setVisibility(View.GONE);
        } else {
            allPassedView.setVisibility(View.GONE);
            stateFrameLayout.setVisibility(View.VISIBLE);
        }

        // Scrolls to the stage after the last passed one. With none passed (-1) this is page 0.
        if (passedStageIndex != lastPassedIndex) {
            passedStageIndex = lastPassedIndex;
            mViewpager.setCurrentItem(lastPassedIndex + 1);
            // Logs the one-based stage number it scrolled to.
            LogUtil.debug(
                    PowerUpFragment.class,
                    "自动滚动到>>$n阶段".replace("$n", String.valueOf(lastPassedIndex + 1))
            );
        }
        // The tab count must be set before setCurrentIndex, which throws for an out-of-range
        // index. The -1 case is skipped for the same reason.
        mPowerUpStage.setTabCount(stages.size());
        if (lastPassedIndex >= 0) {
            mPowerUpStage.setCurrentIndex(lastPassedIndex);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PASSED_STAGE_INDEX, passedStageIndex);
        // Prefers the pager's live page and falls back to currentIndex once unbind has nulled the
        // pager.
        outState.putInt(CURRENT_INDEX, mViewpager != null ? mViewpager.getCurrentItem() : currentIndex);
    }

    @Override
    public void onShowViewState(StateFrameLayout.ViewState viewState) {
        stateFrameLayout.showViewState(viewState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        stateFrameLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View rootView) {
                // Reloading from an error or empty state simply repeats the presenter's load.
                presenter.loadData();
            }
        });

        allPassedView.setOnLookWrongListener(new PowerUpAllPassedView.OnLookWrongListener() {
            @Override
            public void onLookWrong() {
                // The all-passed view starts review with -1, unlike the card actions, which pass
                // one-based stage numbers.
                PowerUpReviewPerformer.start(requireContext(), -1);
            }
        });

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // The defaults match the fields' initial values, so a bundle without these keys
            // changes nothing.
            passedStageIndex = savedInstanceState.getInt(PASSED_STAGE_INDEX, -1);
            currentIndex = savedInstanceState.getInt(CURRENT_INDEX, 0);
        }
    }

    /**
     * Each page is a horizontal LinearLayout holding the card. Every page after the first also has
     * an arrow in front of its card.
     */
    static final class StageCardPagerAdapter extends PagerAdapter {

        private final List<Pair<PowerUpInfo.Stage, PowerUpCardView.State>> stages;
        private final PowerUpCardView.OnCardActionListener cardListener;

        StageCardPagerAdapter(
                List<Pair<PowerUpInfo.Stage, PowerUpCardView.State>> stages,
                PowerUpCardView.OnCardActionListener cardListener
        ) {
            this.stages = stages;
            this.cardListener = cardListener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are the wrapper views returned by instantiateItem, so they are removed
            // directly.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return stages.size();
        }


        // Narrower pages let the next card peek in; the last page is wider
        @Override
        public float getPageWidth(int position) {
            return position == getCount() - 1 ? 0.97f : 0.89f;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            PowerUpCardView cardView = new PowerUpCardView(container.getContext());
            cardView.bind(position, stages.get(position), cardListener);

            LinearLayout wrapper = new LinearLayout(container.getContext());
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            wrapper.setId(android.R.id.list);
            LinearLayout.LayoutParams wrapperLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Only the first page gets a 39dp left margin; every later page instead starts with a
            // 25dp-wide arrow.
            if (position == 0) {
                wrapperLp.leftMargin = DeviceUtil.dpToPx(container.getContext(), 39);
            } else {
                wrapperLp.leftMargin = 0;
                // The cast assumes this adapter is only attached to a ViewPager.
                final ViewPager viewpager = (ViewPager) container;
                final ImageView arrowIv = new ImageView(container.getContext());
                arrowIv.setImageResource(R.drawable.topic_power_up_arrow);
                arrowIv.setId(R.id.image_view);
                LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(
                        DeviceUtil.dpToPx(container.getContext(), 25), LinearLayout.LayoutParams.WRAP_CONTENT
                );
                arrowLp.gravity = Gravity.CENTER_VERTICAL;
                wrapper.addView(arrowIv, 0, arrowLp);
                arrowIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the arrow moves forward one page.
                        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                    }
                });

                // The arrow only shows in front of the page right after the current one, while idle
                viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // The arrow is hidden while dragging or settling. With page 1 current,
                        // only page 2's arrow shows once scrolling is idle.
                        arrowIv.setVisibility(state == ViewPager.SCROLL_STATE_IDLE && viewpager.getCurrentItem() + 1 == position ? View.VISIBLE : View.INVISIBLE);
                    }
                });
                // Sets the initial visibility now, because the listener only reacts to later
                // scroll-state changes.
                arrowIv.setVisibility(viewpager.getCurrentItem() + 1 == position ? View.VISIBLE : View.INVISIBLE);
            }


            if (position == getCount() - 1) {
                // Only the last page gets a 30dp right margin.
                wrapperLp.rightMargin = DeviceUtil.dpToPx(container.getContext(), 30);
            }
            wrapper.addView(cardView, wrapperLp);
            container.addView(wrapper);
            return wrapper;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The wrapper view itself is the key object for each page.
            return view == object;
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            // Each update raises the offscreen limit to Integer.MAX_VALUE, so the pager keeps
            // every page instantiated rather than dropping distant ones.
            super.startUpdate(container);
            ((ViewPager) container).setOffscreenPageLimit(Integer.MAX_VALUE);
        }

    }

}
