/*
 * Drives the page for redoing the wrong questions of one main test item, filtered by a wrong-set
 * status. The question ids come from the user database. The bottom bar holds three fixed buttons
 * plus one chosen by the status through a FunctionViewFactory. The delete and handled buttons each
 * register a page-change listener that keeps their selected state in line with the current topic.
 * Their clicks change every loaded copy of the current question and report each change to the
 * host's listener.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.business.topic.TopicController;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.DoTopicInfoSerializeType;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 做错题页面逻辑handler
 *
 */

public final class WrongTopicPerformer extends NoSubmitModePerformer {
    /**
     * Both values come from the Bundle built by start, and together they form the serialize id and
     * the database query.
     */
    private int mainTestItem;
    private int wrongSetStatus;
    /**
     * Set once in the constructor from wrongSetStatus, and used only when the bottom bar is built.
     */
    private FunctionViewFactory functionViewFactory;

    public static void start(Context context, int mainTestItem, int wrongSetStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("main_test_item", mainTestItem);
        bundle.putInt("wrong_set_status", wrongSetStatus);
        startTopicPage(context, bundle, WrongTopicPerformer.class);
    }


    public WrongTopicPerformer(AppCompatActivity owner, Bundle bundle,
                               TopicController topicController) {
        super(owner, bundle, topicController);
        this.mainTestItem = bundle.getInt("main_test_item");

        this.wrongSetStatus = bundle.getInt("wrong_set_status");
        // Status 1 and any other value (for example 0) both get a handled button. Only status 2
        // gets a delete button.
        switch (this.wrongSetStatus) {
            case 1:
                //已处理
                functionViewFactory = new HandledFunctionViewFactory();
                break;
            case 2:
                //删除
                functionViewFactory = new DeleteFunctionViewFactory();
                break;
            default:
                functionViewFactory = new DefaultFunctionViewFactory();
        }
    }

    @NonNull
    @Override
    public List<FunctionViewHolder> getBottomFunctionViews(ViewGroup parent) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // add below would throw UnsupportedOperationException.
        List<FunctionViewHolder> functionViewHolders = new ArrayList<>(
                Arrays.asList(
                        createTopicCardFunctionView(parent),
                        createCollectionFunctionView(parent),
                        createAnswerFunctionView(parent)
                ));

        FunctionViewHolder functionViewHolder = functionViewFactory.createFunctionView(parent);
        if (functionViewHolder != null) {
            functionViewHolders.add(functionViewHolder);
        }
        return functionViewHolders;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return "我的错题";
    }

    @Override
    public String getSerializeId() {
        // Item 5 with status 2 gives "5:2", so each item and status pair has its own id.
        return mainTestItem + ":" + wrongSetStatus;
    }

    @Override
    public String getQuestionIds() {
        // Queried from the user DAO on every call. Nothing is cached here.
        return DatabaseHelper.getInstance(getContext())
                .getUserDao()
                .getWrongIds(mainTestItem, wrongSetStatus);
    }

    @Override
    public int getShowAnswerType() {
        // Status 2 maps to 2. Every other status, including 1, maps to 1.
        return wrongSetStatus == 2 ? 2 : 1;
    }

    @Override
    public boolean showTopicWrongIndicatorView() {
        return true;
    }

    /**
     * Supplies the one status-dependent button that is appended after the fixed three in
     * getBottomFunctionViews.
     */
    interface FunctionViewFactory {
        FunctionViewHolder createFunctionView(ViewGroup parent);
    }

    @Nullable
    @Override
    public DoTopicInfoSerializeType getDoTopicInfoSerializeType() {
        return DoTopicInfoSerializeType.REDO_WRONG;
    }

    @NonNull
    @Override
    public TopicAnswerSerializeType getTopicAnswerSerializeType() {
        return TopicAnswerSerializeType.REDO_WRONG;
    }

    class HandledFunctionViewFactory implements FunctionViewFactory {
        @Override
        public FunctionViewHolder createFunctionView(ViewGroup parent) {
            return createHandledFunctionView(parent);
        }
    }

    class DeleteFunctionViewFactory implements FunctionViewFactory {
        @Override
        public FunctionViewHolder createFunctionView(ViewGroup parent) {
            return createDeleteFunctionView(parent);
        }
    }

    class DefaultFunctionViewFactory implements FunctionViewFactory {
        @Override
        public FunctionViewHolder createFunctionView(ViewGroup parent) {
            return createHandledFunctionView(parent);
        }
    }

    /**
     * Toggles the deleted flag of the current question's wrong record. Topics with no wrong record
     * are skipped, both when the state is shown and when the button is clicked.
     */
    protected final FunctionViewHolder createDeleteFunctionView(ViewGroup parent) {
        final View deleteView = findViewByLayout(parent, R.layout.view_topic_function_delete);

        final AbstractTopicModePerformer.OnTopicPageChangeListener pageChangeListener = new AbstractTopicModePerformer.OnTopicPageChangeListener() {
            @Override
            public void onTopicPageSelected(int position, TopicEntity topicEntity) {
                // Selected means deleted, that is, any non-zero deleted value.
                if (topicEntity.getTopicWrongInfo() != null) {
                    deleteView.setSelected(
                            topicEntity.getTopicWrongInfo().getDeleted() != 0
                    );
                }
            }
        };
        // Registered so the button is refreshed on every page change. Each call of this method
        // adds another listener.
        getOnTopicPageChangeListeners().add(pageChangeListener);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same question can appear more than once under different serialize ids, so
                // every copy is toggled.
                List<TopicEntity> sameTopicEntityOfDifferentSerializeId = topicPageHost.getTopicList(getCurrentTopicEntity().getQuestionId());
                for (TopicEntity topicEntity : sameTopicEntityOfDifferentSerializeId) {
                    TopicWrongBean topicWrongInfo = topicEntity.getTopicWrongInfo();
                    if (topicWrongInfo == null) continue;
                    // Each copy flips from its own value rather than being set to one shared
                    // value. The listener gets true when a copy becomes deleted and false when it
                    // is restored.
                    if (topicWrongInfo.getDeleted() == 0) {
                        //删除
                        topicWrongInfo.setDeleted(1);
                        topicPageHost.getListener().onWrongSetChanged(topicEntity.getQuestionId(), true);
                    } else {
                        topicWrongInfo.setDeleted(0);
                        topicPageHost.getListener().onWrongSetChanged(topicEntity.getQuestionId(), false);
                    }
                }

                TopicWrongBean topicWrongInfo = getCurrentTopicEntity().getTopicWrongInfo();
                if (topicWrongInfo != null) {
                    // Read after the loop, so a deleted value of 0 means the click has just
                    // restored the question.
                    ToastUtil2.show((topicWrongInfo.getDeleted()==0)?"已恢复":"已删除",0);
                }
                // The page has not changed, so the listener is called by hand to refresh the
                // selected state. The position is taken as getIndex() - 1; for example, index 3
                // gives 2.
                pageChangeListener.onTopicPageSelected(getCurrentTopicEntity().getIndex() - 1, getCurrentTopicEntity());
            }
        });

        return new FunctionViewHolder(deleteView);
    }

    /**
     * Toggles the current question between handled and the page's own wrong-set status, and saves
     * progress for each copy.
     */
    protected final FunctionViewHolder createHandledFunctionView(ViewGroup parent) {
        final View handledView = findViewByLayout(parent, R.layout.view_topic_function_handled);

        final AbstractTopicModePerformer.OnTopicPageChangeListener pageChangeListener = new AbstractTopicModePerformer.OnTopicPageChangeListener() {
            @Override
            public void onTopicPageSelected(int position, TopicEntity topicEntity) {
                if (topicEntity.getTopicWrongInfo() != null) {
                    // Selected when the current wrong status is 2.
                    handledView.setSelected(
                            topicEntity.getTopicWrongInfo().getCurrentTopicWrongStatus() == 2
                    );
                }
            }
        };
        getOnTopicPageChangeListeners().add(pageChangeListener);
        handledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //把所有具有相同topicId的topic都处理一把
                List<TopicEntity> sameTopicEntityOfDifferentSerializeId = topicPageHost.getTopicList(getCurrentTopicEntity().getQuestionId());
                for (TopicEntity topicEntity : sameTopicEntityOfDifferentSerializeId) {
                    TopicWrongBean topicWrongInfo = topicEntity.getTopicWrongInfo();
                    if (topicWrongInfo == null) continue;
                    // A copy already at status 2 is set back to wrongSetStatus. Any other copy is
                    // marked as handled.
                    if (topicWrongInfo.getCurrentTopicWrongStatus() == 2) {
                        topicWrongInfo.updateTopicWrongStatus(wrongSetStatus);
                    } else {
                        topicWrongInfo.markAsHandled(true);
                    }
                    // Progress is saved with the status read after the change, at position
                    // getIndex() - 1, before the host listener is told.
                    topicPageHost.saveProgress(topicEntity.getIndex()-1,topicWrongInfo.getCurrentTopicWrongStatus());
                    topicPageHost.getListener().onWrongTopicChanged(topicWrongInfo);
                }

                // Refreshes the button's selected state for the unchanged page, as the delete
                // button does.
                pageChangeListener.onTopicPageSelected(getCurrentTopicEntity().getIndex() - 1, getCurrentTopicEntity());
            }
        });

        return new FunctionViewHolder(handledView);

    }

    @Nullable
    @Override
    public List<AnswerBean> downloadAnswer() {
        return null;
    }

    @Override
    public boolean enableReStart() {
        return true;
    }
}
