/*
 * Base class for topic-page modes. It holds the hosting activity and the TopicController, launches
 * Topic3Activity with the concrete performer class passed as an extra, and builds the bottom
 * function-bar views. Five of the seven bar builders register an OnTopicPageChangeListener that
 * re-reads state from the controller. onPageSelected fans out to every registered listener. Both
 * onStartLoadData and onHostDestroy empty that list, so bars created before a load stop updating
 * unless they are created again. Subclasses supply onLastTopicOptionClick, which
 * getHandleOptionClickType calls when the clicked position is the last topic.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.business.topic.TopicController;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.func.topic.Topic3Activity;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.CollectionUtils;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class AbstractTopicModePerformer implements TopicPerformer {

    /**
     * Filled by the create*FunctionView builders and emptied on load start and host destroy. The
     * synchronized wrapper makes single add and clear calls lock the list, but the for-each in
     * notifyOnPageSelectedChange does not take that lock.
     */
    private final List<OnTopicPageChangeListener> mOnTopicPageChangeListeners = Collections.synchronizedList(new ArrayList<OnTopicPageChangeListener>());
    protected final TopicController topicPageHost;
    protected final AppCompatActivity mActivity;

    /**
     * arg is not read here; subclasses read their own keys from it. Validate.notNull throws
     * NullPointerException for a null activity, while topicController is stored without a check.
     */
    public AbstractTopicModePerformer(@NonNull AppCompatActivity activity, Bundle arg, TopicController topicController) {
        org.apache.commons.lang3.Validate.notNull(activity);
        mActivity = activity;
        topicPageHost = topicController;
    }

    /**
     * Runs the listeners in the order they were registered, on the thread that called
     * onPageSelected.
     */
    private void notifyOnPageSelectedChange(int position, TopicEntity topicEntity) {
        for (OnTopicPageChangeListener onTopicPageChangeListener : mOnTopicPageChangeListeners) {
            onTopicPageChangeListener.onTopicPageSelected(position, topicEntity);
        }
    }

    /**
     * The performer Class is stored as a Serializable extra under "topic_mode_performer", and
     * arg's entries are merged into the same intent, so Topic3Activity receives both the mode and
     * its arguments.
     */
    protected final static void startTopicPage(Context context, Bundle arg, Class<? extends AbstractTopicModePerformer> calzz) {
        Intent intent = new Intent(context,Topic3Activity.class);
        intent.putExtra("topic_mode_performer", calzz);
        intent.putExtras(arg);
        context.startActivity(intent);
    }

    @Override
    public boolean canTopicCardJudge() {
        return true;
    }

    /**
     * 创建已做样式的底部功能栏
     */
    protected final FunctionViewHolder createAnswerFunctionView(ViewGroup parent) {
        // All bar views are inflated without a parent, so the caller must add the returned
        // holder's view to its layout.
        final View answerFunctionView = findViewByLayout(parent, R.layout.view_topic_function_answer);
        OnTopicPageChangeListener listener = new OnTopicPageChangeListener() {
            @Override
            public void onTopicPageSelected(int currentIndex, TopicEntity topicInfo) {
                // Both arguments are ignored and the current topic is read from the controller,
                // which is why the click handler can call this with (0, null).
                answerFunctionView.setSelected(getCurrentTopicEntity().isShowAnswer());
            }
        };
        answerFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No page change follows this toggle, so the listener is called directly to
                // refresh the selected state at once.
                topicPageHost.setAnswerVisible(!getCurrentTopicEntity().isShowAnswer());
                listener.onTopicPageSelected(0, null);
            }
        });
        getOnTopicPageChangeListeners().add(listener);
        return new FunctionViewHolder(answerFunctionView);
    }

    /**
     * 创建收藏样式的底部功能栏
     */
    protected final FunctionViewHolder createCollectionFunctionView(ViewGroup parent) {
        final View favoriteFunctionView = findViewByLayout(parent, R.layout.view_topic_function_collection);
        OnTopicPageChangeListener listener = new OnTopicPageChangeListener() {

            @Override
            public void onTopicPageSelected(int currentIndex, TopicEntity topicInfo) {
                favoriteFunctionView.setSelected(getCurrentTopicEntity().isMyFavorite());
            }
        };
        favoriteFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite toggle is handed to Login2Activity.runAfterLogin instead of running
                // inline.
                Login2Activity.runAfterLogin(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        boolean newMyFavorite = !getCurrentTopicEntity().isMyFavorite();
                        getCurrentTopicEntity().setMyFavorite(newMyFavorite);
                        // The flipped flag is reported through the controller's listener before
                        // the view's selected state is refreshed.
                        topicPageHost.getListener().onTopicChanged(getCurrentTopicEntity());
                        listener.onTopicPageSelected(0, null);
                    }
                });
            }
        });
        getOnTopicPageChangeListeners().add(listener);
        return new FunctionViewHolder(favoriteFunctionView);
    }

    /**
     * 创建左箭头样式的底部功能栏
     */
    protected final FunctionViewHolder createLeftFunctionView(ViewGroup parent) {
        final View leftFunctionView = findViewByLayout(parent, R.layout.view_topic_function_left);
        leftFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the previous position. For example, at position 3 this requests 2.
                topicPageHost.setTopicFlag(topicPageHost.getDoTopicInfo().getPosition() - 1, true);
            }
        });
        getOnTopicPageChangeListeners().add(new OnTopicPageChangeListener() {

            @Override
            public void onTopicPageSelected(int currentIndex, TopicEntity topicInfo) {
                // Disabling is done by making the view not clickable and dimming it to 30% alpha.
                // This state only changes when a page is selected.
                if (topicPageHost.getCurrentIndex() == 0) {// 第一页时，"上一页"功能不可用
                    leftFunctionView.setClickable(false);
                    leftFunctionView.setAlpha(0.3f);
                } else {
                    leftFunctionView.setClickable(true);
                    leftFunctionView.setAlpha(1.0f);
                }
            }
        });
        return new FunctionViewHolder(leftFunctionView);
    }

    /**
     * 创建背题模式样式的底部功能栏，开启前先弹窗确认
     */
    protected final FunctionViewHolder createReadFunctionView(ViewGroup parent, @NonNull final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        final View readModeView = findViewByLayout(parent, R.layout.view_topic_function_read);
        final OnTopicPageChangeListener listener = new OnTopicPageChangeListener() {
            @Override
            public void onTopicPageSelected(int currentIndex, TopicEntity topicInfo) {
                // hasWrongTopics serves as the on/off state of read mode for this view.
                readModeView.setSelected(topicPageHost.hasWrongTopics());
            }
        };
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Flips the mode, refreshes the view, then passes the new selected state to
                // checkedChangeListener with a null button argument.
                topicPageHost.setWrongMode(!topicPageHost.hasWrongTopics());
                listener.onTopicPageSelected(0, null);
                checkedChangeListener.onCheckedChanged(null, readModeView.isSelected());
            }
        };
        readModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switching the mode on asks for confirmation; Cancel does nothing. Switching
                // it off runs at once.
                if (!topicPageHost.hasWrongTopics()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("开启背题模式后，直接显示全部答案")
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    runnable.run();
                                }
                            })
                            .show();
                } else {
                    runnable.run();
                }
            }
        });
        // Called once at creation so the view shows the current mode before any page is selected.
        // Unlike the other bars, this listener touches only hasWrongTopics and not the current
        // topic.
        listener.onTopicPageSelected(0, null);
        getOnTopicPageChangeListeners().add(listener);
        return new FunctionViewHolder(readModeView);
    }

    /**
     * 创建右箭头样式的底部功能栏
     */
    protected final FunctionViewHolder createRightFunctionView(ViewGroup parent) {
        final View rightFunctionView = findViewByLayout(parent, R.layout.view_topic_function_right);
        rightFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next position. For example, at position 3 this requests 4.
                topicPageHost.setTopicFlag(topicPageHost.getDoTopicInfo().getPosition() + 1, true);
            }
        });
        getOnTopicPageChangeListeners().add(new OnTopicPageChangeListener() {

            @Override
            public void onTopicPageSelected(int currentIndex, TopicEntity topicInfo) {
                // The last index is count minus one; with 10 topics the arrow is disabled at index
                // 9. With no topics the target is -1, which no index matches, so the arrow stays
                // enabled.
                if (topicPageHost.getCurrentIndex() == getTopicCount() - 1) {
                    rightFunctionView.setClickable(false);
                    rightFunctionView.setAlpha(0.3f);
                } else {
                    rightFunctionView.setAlpha(1.0f);
                    rightFunctionView.setClickable(true);
                }
            }
        });
        return new FunctionViewHolder(rightFunctionView);
    }

    /**
     * 创建提交样式的底部功能栏
     */
    protected final FunctionViewHolder createSubmitFunctionView(ViewGroup parent) {
        // No click handler or listener is attached here; the caller wires the submit action.
        FunctionViewHolder submitFunctionView = new FunctionViewHolder(findViewByLayout(parent, R.layout.view_topic_function_submit));
        return submitFunctionView;
    }

    /**
     * 创建"题字卡"样式的底部功能栏
     */
    protected final FunctionViewHolder createTopicCardFunctionView(ViewGroup parent) {
        View tCardView = findViewByLayout(parent, R.layout.view_topic_function_tcard);
        tCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card bar calls reset on the controller.
                topicPageHost.reset();
            }
        });
        return new FunctionViewHolder(tCardView);
    }

    @Override
    public boolean enableReStart() {
        return false;
    }

    protected final View findViewByLayout(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
        // With a null root, the layout's own root layout params are not applied and the view is
        // not attached. parent only supplies the Context.
        return View.inflate(parent.getContext(), layoutResId, null);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    protected TopicEntity getCurrentTopicEntity() {
        // List.get throws IndexOutOfBoundsException when the list is empty or the index is out of
        // range, so callers depend on topics being loaded.
        return topicPageHost.getAllTopics().get(topicPageHost.getCurrentIndex());
    }

    @Override
    public String getEmptyMessage() {
        return "题目找不到了 点击重试";
    }

    @CallSuper
    @Override
    public int getHandleOptionClickType(int position) {
        // Subclasses that override must call super (@CallSuper) to keep the last-topic hook. The
        // result is 0 whether or not the hook ran.
        if (position == getTopicCount() - 1) {
            onLastTopicOptionClick();
        }
        return 0;
    }

    protected abstract void onLastTopicOptionClick();

    protected List<OnTopicPageChangeListener> getOnTopicPageChangeListeners() {
        return mOnTopicPageChangeListeners;
    }

    @Override
    public int getShowAnswerType() {
        return 0;
    }

    @Override
    @Nullable
    public CharSequence getTitle() {
        return null;
    }

    protected int getTopicCount() {
        // A null or empty topic list counts as 0.
        return CollectionUtils.isEmpty(topicPageHost.getAllTopics()) ? 0 : topicPageHost.getAllTopics().size();
    }

    @Override
    @Nullable
    public Comparator<TopicEntity> getTopicEntityComparator() {
        return null;
    }

    @CallSuper
    @Override
    public void onFinishLoadData() {
    }

    @CallSuper
    @Override
    public void onHostCreate() {
    }

    @CallSuper
    @Override
    public void onHostDestroy() {
        // Dropping the listeners releases the bar views they capture.
        getOnTopicPageChangeListeners().clear();
    }

    @Override
    public void onHostPause() {
    }

    @CallSuper
    @Override
    public void onHostResume() {
    }

    @CallSuper
    @Override
    public void onPageSelected(int position, TopicEntity curTopicEntity) {
        // Overrides must call super, or no function bar refreshes on page change.
        notifyOnPageSelectedChange(position, curTopicEntity);
    }

    @Override
    public void onRedoTestCalled() {

    }

    @Override
    public void onShareClick(){
        TopicEntity topicEntity = getCurrentTopicEntity();
        if (topicEntity != null) {
            int chapterId = topicEntity.getChapterId();
            int questionId = topicEntity.getQuestionId();

            String url = ApiUrls.getShareTopicUrl(AppProductManager.getInstance().getCurrentProduct2().getProductType(), chapterId, questionId);
            // String.valueOf keeps MessageFormat from applying number grouping. For example,
            // chapterId 1234 yields "shareChapter?chapterId=1234" rather than "1,234".
            String templateUrl = MessageFormat.format("shareChapter?chapterId={0}", String.valueOf(chapterId));
            ShareHelper.getInstance(getContext()).share(mActivity, templateUrl, "快来帮我看看这道题吧!", topicEntity.getTestSubject(), url, null, null);
        }
    }

    @CallSuper
    @Override
    public void onStartLoadData() {
        // Clears the listeners of bars built for earlier data before new data arrives.
        getOnTopicPageChangeListeners().clear();
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> queryChapterInfo() {
        // Builds the chapter map from every loaded topic, not only the current one.
        return TopicDataHelper.fetchChapterMap(mActivity, topicPageHost.getAllTopics());
    }

    @Override
    public boolean showTopicWrongIndicatorView() {
        return false;
    }

    /**
     * Receives the selected position and topic, though the listeners built in this class ignore
     * both.
     */
    public interface OnTopicPageChangeListener {
        void onTopicPageSelected(int currentIndex, TopicEntity topicInfo);
    }
}
