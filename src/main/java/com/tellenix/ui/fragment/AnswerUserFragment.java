/*
 * Shows one of two lists in a pull-to-refresh screen, chosen by the "extra_type" argument: the
 * user's own questions when it is 1, and their favorited questions for any other value.
 * loadDataAndRenderView fetches the whole answer-board data and clears mUserFeedList when it
 * subscribes. On completion it refills the list from the matching part of the response, narrows it
 * with filter to the chosen chapter pair, updates the count and redraws the adapter. Swipe
 * refresh, error reload, the chapter dialog, two EventBus string events and both delete actions
 * all end in that same reload.
 */
package com.tellenix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.LoadingDialog;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.CodeBean;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.adapter.AnswerFeedAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.widget.ConfirmDialog;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AnswerUserFragment extends BaseFragment {
    private String TAG = "AnswerUserFragment";
    @BindView(R.id.changing_faces)
    ChangingFaces2 mChangeFaces;
    @BindView(R.id.swipeRefreshLayout)
    BaseSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;
    @BindView(R.id.select_layout)
    RelativeLayout mSelectedLayout;

    /**
     * Backing list handed to the adapter; the load path clears and refills it, then calls
     * notifyDataSetChanged.
     */
    ArrayList<AnswerFeedBean> mUserFeedList = new ArrayList<>();
    /**
     * Last response received by onNext; onCompleted reads it to decide which views to show.
     */
    private AnswerMainBean mAnswerMainBean;

    private AnswerFeedAdapter mAnswerAdapter;
    /**
     * 1 selects the own-questions mode (delete on item click, no chapter selector); any other
     * value selects the favorites mode.
     */
    private int mUserType;

    private LinearLayoutManager mLinearLayoutManager;
    private Unbinder mUnBinder;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    //选择种类
    @BindView(R.id.tv_select_class)
    TextView tvSelectClass;
    /**
     * Chapter pair picked in the chapter dialog; both are null when nothing is selected, which
     * turns filter off.
     */
    private String mChapterId;
    private String mParenChapterId;

    /**
     * Created in setRefreshListener; both delete requests show and dismiss it.
     */
    private LoadingDialog loadingView;
    /**
     * Posted on the default EventBus after a successful delete. Its value matches neither string
     * that onAnswerBoardCollectionCountChange reacts to, so this fragment does not reload a second
     * time from its own post.
     */
    public static String DELETE_USER_ITEM = "delete_user_item";

    /**
     * Keeps only items whose parent chapter equals parentChapterId and whose second-level chapter
     * equals chapterId. For example, with parent "A" and chapter "A2", an item with "A"/"A3" is
     * dropped. The result replaces the contents of mUserFeedList, so the adapter sees it without
     * being rebuilt.
     */
    private void filter(String chapterId, String parentChapterId) {
        // With both ids empty or null there is no selection, and the list is left whole.
        if (!TextUtils.isEmpty(chapterId) || !TextUtils.isEmpty(parentChapterId)) {
            ArrayList<AnswerFeedBean> list = new ArrayList<>();
            for (AnswerFeedBean feedBean : mUserFeedList) {
                if (feedBean.getCharpterid().equals(parentChapterId)) {
                    if (feedBean.getCharpteridTwo().equals(chapterId)) {
                        list.add(feedBean);
                    }
                }
            }
            mUserFeedList.clear();
            mUserFeedList.addAll(list);
        }
    }

    private void initRecyclerView() {
        // mUserType is read before this call, so both the adapter and the click handler see the
        // right mode.
        mAnswerAdapter = new AnswerFeedAdapter(mUserFeedList, getContext(), mUserType);
        mAnswerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AnswerFeedBean bean = (AnswerFeedBean) adapter.getItem(position);
                // A child click removes the item. In own-question mode it deletes the question on
                // the server; otherwise it only removes it from favorites. Both ask for
                // confirmation first.
                if (mUserType == 1) {
                    ConfirmDialog.show(getContext(), -1, "提示", "确认删除该问题么?", "确认", "取消", new Runnable() {
                        @Override
                        public void run() {
                            deleteMyQuestion(bean);
                        }
                    });
                } else {
                    ConfirmDialog.show(getContext(), -1, "提示", "确认取消收藏该问题么?", "确认", "取消", new Runnable() {
                        @Override
                        public void run() {
                            cancelMyQuestionCollection(getContext(), bean);
                        }
                    });
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvAnswer.setLayoutManager(mLinearLayoutManager);
        rvAnswer.setAdapter(mAnswerAdapter);
    }

    private void loadDataAndRenderView() {
        // The request result is delivered on the main thread, where the views and the list are
        // touched. The earlier observeOn calls only pass it between threads.
        Subscription subscribe = NetRequestManager.getAnswerMain()
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs on both success and error, so the swipe spinner always stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Clears the list when the request starts, so data from the previous load
                        // is never mixed into the new one.
                        mUserFeedList.clear();
                    }
                })
                .subscribe(new CancelableSubscriber<AnswerMainBean>() {
                    @Override
                    public void onNext(AnswerMainBean answerMainBean) {
                        handleMainBean(answerMainBean);
                    }

                    @Override
                    public void onCompleted() {
                        // Only a stored response with code "200" fills the list. A missing
                        // response or any other code shows the network-error view instead.
                        if (mAnswerMainBean != null && mAnswerMainBean.getCode().equals("200")) {
                            if (mUserType == 1) {
                                // Own questions are not filtered by chapter in the UI, so the
                                // selector is hidden.
                                mSelectedLayout.setVisibility(View.GONE);
                                if (CollectionUtils.isEmpty(mAnswerMainBean.getMy())) {
                                    mChangeFaces.showEmptyView();
                                } else {
                                    mUserFeedList.addAll(mAnswerMainBean.getMy());
                                    mChangeFaces.showContentView();

                                }
                            } else {
                                mSelectedLayout.setVisibility(View.VISIBLE);

                                if (CollectionUtils.isEmpty(mAnswerMainBean.getFavorite())) {
                                    mChangeFaces.showEmptyView();
                                } else {
                                    mUserFeedList.addAll(mAnswerMainBean.getFavorite());
                                    mChangeFaces.showContentView();

                                }
                            }
                            // Runs after the list is filled, so a chapter selection survives every
                            // reload until it is cleared.
                            filter(mChapterId, mParenChapterId);
                            // setCount can replace the content view shown above with the empty
                            // view, when the filter leaves nothing.
                            setCount();

                            mAnswerAdapter.notifyDataSetChanged();
                        } else {
                            mChangeFaces.showNetErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // An exception from the request shows the generic error view, not the
                        // network-error view used for a bad code.
                        mChangeFaces.showErrorView();

                    }

                    public void handleMainBean(AnswerMainBean mainBean) {
                        mAnswerMainBean = mainBean;
                    }
                });
        // Registers the request with the base class's cancel helper.
        getCancelHelper().add(subscribe);
    }

    /**
     * The type is stored under "extra_type", and onCreateView reads it with a default of 1.
     */
    public static AnswerUserFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        AnswerUserFragment fragment = new AnswerUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setCount() {
        // The count shown is the size after filtering. For example, 5 favorites with 2 in the
        // chosen chapter shows 2.
        tvQuestionNum.setText(String.format(getString(R.string.answer_my_collection_count), mUserFeedList.size()));
        if (CollectionUtils.isEmpty(mUserFeedList)) {
            mChangeFaces.showEmptyView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_answer_user, container, false);
        // Views must be bound before initRecyclerView and setRefreshListener use them.
        mUnBinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        mUserType = getArguments().getInt("extra_type", 1);
        initRecyclerView();
        setRefreshListener();
        // The first load runs as soon as the view is created.
        loadDataAndRenderView();
        return rootView;
    }

    private void setRefreshListener() {
        // The loading dialog is created here, before any delete can be triggered from the list.
        loadingView = new LoadingDialog(getContext());
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
                    @Override
                    public void onReload(ViewStatus viewStatus) {
                        // Reloading from the error view only resets the label text before fetching
                        // again.
                        tvSelectClass.setText(getString(R.string.answer_select_class));
                        loadDataAndRenderView();
                    }
                }
        );
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh drops the chapter selection, so the reloaded list is unfiltered.
                mChapterId = null;
                mParenChapterId = null;
                tvSelectClass.setText(getString(R.string.answer_select_class));
                loadDataAndRenderView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnBinder is set only in onCreateView, hence the null check.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_select_class)
    public void onViewClicked() {
        // The current mChapterId is passed so the dialog can start from the existing selection.
        AnswerBoardChapterSelectDialog.show(getContext(), mChapterId, new AnswerBoardChapterSelectDialog.ChapterSelectListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onChapterSelected(@NonNull String segID, @NonNull String segName, @NonNull String courseID, @NonNull String courseName) {
                // segID becomes the second-level chapter and courseID becomes the parent chapter,
                // matching the order of filter's arguments.
                mChapterId = segID;
                mParenChapterId = courseID;
                tvSelectClass.setText(segName + "\t" + courseName);
                loadDataAndRenderView();
            }

            @Override
            public void onChapterCleared() {
                // Clearing resets both ids and the label to the state a swipe refresh leaves.
                mChapterId = null;
                mParenChapterId = null;
                tvSelectClass.setText(getString(R.string.answer_select_class));
                loadDataAndRenderView();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerBoardCollectionCountChange(String event) {
        // Reloads when another screen reports a favorite count change or a newly posted question.
        if (TextUtils.equals(event, "ANSWER_BOARD_COLLECTION_COUNT_CHANGE")
                || TextUtils.equals(event, "post_question_success")) {
            loadDataAndRenderView();
        }
    }

    public void cancelMyQuestionCollection(final Context context, final AnswerFeedBean bean) {
        // Removes a favorite. The request runs on the io scheduler and its Boolean result arrives
        // on the main thread.
        Subscription subscribe = NetRequestManager.checkDeleteResponseOk(bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The dialog is shown when the subscription starts, before the request
                        // runs.
                        loadingView.setMessage("正在删除中...");
                        loadingView.show();
                    }
                })
                .subscribe(new CancelableSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean s) {
                        handleDeleteResult(s);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingView.dismiss();
                    }

                    public void handleDeleteResult(Boolean isSuccess) {
                        // On true, the delete is announced on EventBus and the list reloads; on
                        // false, a toast is shown.
                        if (isSuccess) {
                            EventBus.getDefault().post(DELETE_USER_ITEM);
                            Log.d(TAG, "haha");
                            loadDataAndRenderView();
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed on both outcomes here; onError dismisses it separately because
                        // this method is not reached then.
                        loadingView.dismiss();
                    }
                });
        getCancelHelper().add(subscribe);
    }


    public void deleteMyQuestion(final AnswerFeedBean bean) {
        // Deletes one of the user's own questions. toSingle makes the stream deliver exactly one
        // CodeBean, and any other count of items becomes an error.
        Subscription subscribe = NetRequestManager.submitCode(bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingView.setMessage("正在删除中...");
                        loadingView.show();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Dismisses the loading dialog on success and on error alike. This is the
                        // only visible effect of a failure, because onError below is empty.
                        loadingView.dismiss();

                    }
                })
                .toSingle()
                .subscribe(new SingleSubscriber<CodeBean>() {

                    @Override
                    public void onSuccess(CodeBean codeBean) {
                        handleDeleteCode(codeBean);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    public void handleDeleteCode(CodeBean codeBean) {
                        // Success is judged by the server code "200", not by the request
                        // finishing. Any other code shows a toast and leaves the list as it is.
                        if ("200".equals(codeBean.getCode())) {
                            EventBus.getDefault().post(DELETE_USER_ITEM);
                            loadDataAndRenderView();
                        } else {
                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        getCancelHelper().add(subscribe);
    }

}
