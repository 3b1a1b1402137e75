/*
 * Shows one question from the host activity's topic list, chosen by the index stored in the
 * fragment arguments, together with its answer panel, statistics, note and comment entry. The host
 * activity must implement TopicController: onCreate reads the question entity and the optional
 * remote chapter info from it, and onViewCreated builds the question body through TopicViewFactory
 * and TopicTextParser, then fills the header, answer texts and statistics. Click handlers open a
 * note dialog, the comment page or the feedback page. Note changes go to the host's listener. The
 * comment page needs a feedId, which may first be fetched over the network by an async task. The
 * host calls showAnswer and setTopicWrongSetChange to toggle the answer panel and the wrong-set
 * indicator after the view exists.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.business.topic.TopicController;
import com.tellenix.business.topic.TopicTextParser;
import com.tellenix.business.topic.TopicViewCallback;
import com.tellenix.business.topic.TopicViewFactory;
import com.tellenix.contract.AppComponent;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.func.image.ImageBrowserActivity;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.TopicFeedBackActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 外部调用 {@link #newInstance(int)} ，传递给其一个索引值，用于在 {@link TopicController#getAllTopics()} 中获取数据
 * <p>
 * 外部调用 {@link #setTopicWrongSetChange(int)} ，用于刷新已经掌握或者未掌握状态，执行动画
 * <p>
 * {@link TopicViewCallback} 这个接口，由 {@link TopicCellFragment} 实现
 */
public class TopicCellFragment extends BaseFragment implements TopicViewCallback {

    /**
     * Log tag used when initView fails inside onViewCreated.
     */
    private static final String TAG = "TopicCellFragment";
    @BindView(R.id.analyse)
    TextView mAnalyse;
    @BindView(R.id.llTopLine)
    View mLlTopLine;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.llDown)
    LinearLayout mLlDown;
    @BindView(R.id.llTopicMain)
    LinearLayout mLlTopicMain;
    @BindView(R.id.topicWrongIndicator)
    TopicWrongIndicatorView mTopicWrongIndicator;
    @BindView(R.id.tvAnalysis)
    TextView mTvAnalysis;
    @BindView(R.id.tvTrueAnswer)
    TextView mTvTrueAnswer;
    @BindView(R.id.tvMyAnswer)
    TextView mTvMyAnswer;
    @BindView(R.id.tvMyNote)
    TextView mTvMyNote;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar mAppCompatRatingBar;
    @BindView(R.id.tv_comments)
    TextView mTvComments;
    @BindView(R.id.tv_addnote)
    TextView mTvAddnote;
    @BindView(R.id.tvCollectCount)
    TextView mTvCollectCount;
    @BindView(R.id.tvWrongRate)
    TextView mTvWrongRate;
    @BindView(R.id.tvAnswer)
    TextView mTvAnswer;
    @BindView(R.id.tvTopic)
    TextView mTvTopic;
    @BindView(R.id.tvTopicType)
    TextView mTvTopicType;
    @BindView(R.id.tvTopicProgress)
    TextView mTvTopicProgress;
    @BindView(R.id.btn_feedback_error)
    TextView mBtnFeedbackError;
    /**
     * Host activity, cast in onCreate; it supplies the topic list, chapter info, night mode,
     * performer and the listener for note changes.
     */
    private TopicController mTopicPageHost;
    /**
     * Remote statistics for the question; when null, initDownView hides rating, favorites and
     * wrong rate, and enterTopicComment always fetches the feedId over the network.
     */
    @Nullable
    private ChaperInfoNew.ListBean mTopicInfo;
    /**
     * Created in onAttach with the context, so it exists before onCreate and onViewCreated use it;
     * cancelled in onDestroyView.
     */
    private TopicTextParser mTopicTextParser;
    /**
     * Only set inside initView; showAnswer dereferences it, so showAnswer must not run before the
     * view has been built.
     */
    private TopicViewFactory mTopicViewFactory;
    private TopicEntity mTopicEntity;
    /**
     * Position in the host's getAllTopics() list; used to load the entity and to write it back on
     * submit.
     */
    private int mIndex;
    /**
     * Result of ButterKnife.bind in onCreateView, released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The dialog code is handed to Login2Activity.runAfterLogin as a Runnable rather than run
     * directly.
     */
    private void editNote() {
        Login2Activity.runAfterLogin(getContext(), new Runnable() {
            @Override
            public void run() {

                final View openEditNoteView = View.inflate(getContext(), R.layout.edittext_note, null);
                final EditText editText = (EditText) openEditNoteView.findViewById(R.id.edit_text);
                editText.setText(mTopicEntity.getMyNote());
                editText.setHint(R.string.remindAddNote);
                // Cursor goes to the end of an existing note, e.g. note "abc" gives selection 3,
                // and to 0 when there is no note.
                editText.setSelection(TextUtils.isEmpty(mTopicEntity.getMyNote()) ? 0 : mTopicEntity.getMyNote().length());

                // show() returns the AlertDialog, and getButton(-1) is
                // DialogInterface.BUTTON_POSITIVE, the OK button.
                Button alertDialogButton = new AlertDialog.Builder(getContext())
                        .setCancelable(true)
                        .setView(openEditNoteView)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String myNote = editText.getText().toString();

                                // Empty text saves nothing; the OK button is also disabled while
                                // the text is empty.
                                if (!TextUtils.isEmpty(myNote)) {
                                    // 这里存入数据库
                                    saveMyNoteToDatabase(myNote);
                                    Toast.makeText(getContext(), R.string.notesHaveSave, Toast.LENGTH_SHORT).show();

                                    // Local entity and text view are updated directly so the note
                                    // shows without reloading the question.
                                    mTopicEntity.setMyNote(myNote);
                                    mTvMyNote.setText(myNote);
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null)
                        .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete reports the cleared note to the host listener by question
                                // id with no confirmation, then empties the local copy.
                                mTopicPageHost.getListener().onNoteCleared(mTopicEntity.getQuestionId());

                                Toast.makeText(getContext(),"删除成功", Toast.LENGTH_SHORT).show();
                                mTopicEntity.setMyNote("");
                                mTvMyNote.setText(null);
                            }
                        }).show().getButton(-1);
                // Starts disabled because the existing note was set before the watcher was added,
                // so reopening with a note keeps OK disabled until the text is edited.
                alertDialogButton.setEnabled(false);
                alertDialogButton.setTextColor(getResources().getColorStateList(R.color.selected_blue_if_enalbe_gray));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // OK is enabled exactly when the text is non-empty.
                        alertDialogButton.setEnabled(!TextUtils.isEmpty(s));
                    }
                });
            }
        });
    }


    /**
     * AppComponent is looked up through getSystemService on the application context with the class
     * name as key; Validate.notNull throws if it is absent, and requireContext throws if the
     * fragment is detached.
     */
    private void gotoFeedDetailActivity(String feedId) {
        AppComponent appComponent = (AppComponent) requireContext().getApplicationContext().getSystemService(AppComponent.class.getName());
        org.apache.commons.lang3.Validate.notNull(appComponent);
        appComponent.getPageNavigator().startCommentDetail(requireContext(),feedId);
    }

    private void initDownView() {
        if (mTopicInfo != null) {
            // A difficulty of 0 leaves the rating bar at its layout value; otherwise it is
            // rounded, e.g. 3.6 becomes 4 stars.
            if (mTopicInfo.getDifficulty() != 0) mAppCompatRatingBar.setRating(Math.round(mTopicInfo.getDifficulty()));

            int commentCount = mTopicInfo.getNotes();
            // Zero comments show a plain "view comments" label; otherwise the formatted count is
            // followed by the comment suffix.
            mTvComments.setText(commentCount == 0 ? "查看评论" : StringUtils.formatCount(commentCount) + "条评论");
            mTvCollectCount.setText(MessageFormat.format("共{0}人收藏本题", mTopicInfo.getFavorites()));
            if (mTopicInfo.getDos() != 0) {
                // Multiplying by 100.0F first keeps float division, e.g. 3 wrongs of 8 attempts
                // gives 37.5 and "错误率 37.5%"; the dos check keeps the text from showing an
                // Infinity or NaN rate.
                float wrongRate = mTopicInfo.getWrongs() * 100.0F / mTopicInfo.getDos();
                // With the "#.0" pattern, rates below 1 lose their leading zero, e.g. 0.5 formats
                // as ".5".
                String wrongRatePercent = MessageFormat.format("错误率 {0}%", new DecimalFormat("#.0").format(wrongRate));
                mTvWrongRate.setText(wrongRatePercent);
            } else {
                mTvWrongRate.setText(null);
            }
        }else {
            // 获取不到远程的信息时，不显示星数、题目被收藏次数和错误率
            mAppCompatRatingBar.setVisibility(View.GONE);
            // Without remote info the comment label switches to a prompt to write a comment, and
            // the comment click still works through obtainFeedId.
            mTvComments.setText( "我要评论");
            mTvCollectCount.setVisibility(View.GONE);
            mTvWrongRate.setVisibility(View.GONE);
        }

        // Analysis text may contain images, which TopicTextParser loads into the view.
        mTopicTextParser.setTextWithImages(mTvAnalysis, mTopicEntity.getAnalysis(), true);
        showSomethingCloudChange();
    }

    private void initView() {

        // Debug log of the question number and its right answer.
        LogUtil.debug("right_answer", "第$n题，正确答案是$o".replace("$n", String.valueOf(mTopicEntity.getIndex())).replace("$o", mTopicEntity.getRightAnswer()));

        // The submit callback writes the entity back to the host at this fragment's index.
        mTopicViewFactory = new TopicViewFactory(getContext(), mTopicEntity, mTopicPageHost.isNightMode(), mTopicTextParser, new TopicViewFactory.SubmitListener() {
            @Override
            public void onSubmit() {
                mTopicPageHost.setTopicAt(mIndex, mTopicEntity, 0);
            }
        });
        mTopicTextParser.setImageClickListener(new TopicTextParser.ImageClickListener() {
            @Override
            public void onImageClick(View view, int position, List<String> imageUrls) {
                // URLs become Uris and the clicked position selects the first image shown in the
                // browser.
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (String url :
                        imageUrls) {
                    imageUris.add(Uri.parse(url));
                }
                ImageBrowserActivity.start(view.getContext(), imageUris.get(position), imageUris);
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlTopicMain.addView(mTopicViewFactory.createView(), layoutParams);

        // 显示错题时才会显示视图
        if (mTopicPageHost.getPerformer().showTopicWrongIndicatorView()) {
            mTopicWrongIndicator.setVisibility(View.VISIBLE);
            mLlTopLine.setVisibility(View.GONE);
            TopicWrongBean topicWrongInfo = mTopicEntity.getTopicWrongInfo();
            // Without wrong-set info the indicator keeps its default status; false sets the status
            // without animation.
            if (topicWrongInfo != null) {
                mTopicWrongIndicator.setStatus(topicWrongInfo.getCurrentTopicWrongStatus(), false);
            }
        } else {
            mTopicWrongIndicator.setVisibility(View.GONE);
            mLlTopLine.setVisibility(View.VISIBLE);
        }

        final StringBuilder topicBuilder = new StringBuilder();
        topicBuilder.append(mTopicEntity.getIndex()).append(".");

        String commonSubject = mTopicEntity.getCommonSubject();
        // The shared stem is prepended only when longer than 5 characters (a null stem has length
        // 0), e.g. "12." + stem + newline + subject.
        if (org.apache.commons.lang3.StringUtils.length(commonSubject) > 5) topicBuilder.append(commonSubject.trim()).append("\n");
        topicBuilder.append(mTopicEntity.getTestSubject());


        mTopicTextParser.setTextWithImages(mTvTopic, topicBuilder.toString(), true);

        String topicTypeDesc = mTopicEntity.getTopicTypeDesc();
        // Sub-questions add their position, e.g. "单选" with sub-question 2 of 5 becomes "单选 2/5".
        if (mTopicEntity.getSubQuestionCount() > 0) {
            topicTypeDesc = topicTypeDesc + " " + mTopicEntity.getSubQuestionIndex() + "/" + mTopicEntity.getSubQuestionCount();
        }

        mTvTopicType.setText(topicTypeDesc);

        String topicProgress = mTopicEntity.getIndex() + "/" + mTopicPageHost.getAllTopics().size();
        SpannableString topicProgressSpan = new SpannableString(topicProgress);
        // Spans cover the text before "/", e.g. in "7/40" only "7" is blue and 16dp.
        int i = topicProgress.indexOf("/");
        topicProgressSpan.setSpan(new ForegroundColorSpan(Color.rgb(41, 123, 232)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicProgressSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTopicProgress.setText(topicProgressSpan);
        // Answer panel opens when the host has wrong topics or the entity asks for it.
        showAnswer(mTopicPageHost.hasWrongTopics() || mTopicEntity.isShowAnswer());


        initDownView();
    }

    /**
     * The index is stored under "index" and read back in onCreate.
     */
    public static TopicCellFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        TopicCellFragment fragment = new TopicCellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 使用 FBid找寻评论页面，FBid是服务端返回，记录也在服务器端，所以 需要使用qid，使用异步任务访问网络接口获取
     */
    private void obtainFeedId() {
        // runInBackground returns null on any exception, including a missing "feedId" key, which
        // onTaskResult reports as a network error.
        LoadingAsyncTask2<Void, Void, String> asyncTask = new LoadingAsyncTask2<Void, Void, String>(getContext(), null) {
            @Override
            protected String runInBackground(Void... voids) {
                String feedId = null;
                try {
                    String url = ApiUrls.getFeedIdUrl(mTopicEntity.getQuestionId() + "", AppProductManager.getCurrentProduct().getProductServerPort());
                    // The response is read with the same cache type and URL that were just loaded.
                    NetUtil.getInstance().load(NetUtil.CacheType.NetFirst, url);
                    String json = NetUtil.getInstance().getResponse(NetUtil.CacheType.NetFirst, url);
                    JSONObject jsonObject = new JSONObject(json);
                    feedId = jsonObject.getString("feedId");
                } catch (Exception e) {
                    LogUtil.error(TopicCellFragment.class, e);
                }
                return feedId;
            }

            @Override
            protected void onTaskResult(String feedId) {
                // Null or empty feedId shows a toast instead of opening the comment page.
                if (!TextUtils.isEmpty(feedId)) {
                    gotoFeedDetailActivity(feedId);
                } else {
                    ToastUtil2.show("网络错误，请稍后试试", Toast.LENGTH_SHORT);
                }
            }
        };

        asyncTask.startWork();
        // Task is registered with the fragment's cancel helper after starting.
        getCancelHelper().add(asyncTask);
    }


    private void showSomethingCloudChange() {
        String trueAnswer = "正确答案 " + mTopicEntity.getRightAnswer();
        SpannableString trueSpan = new SpannableString(trueAnswer);
        // Index 5 is the length of the four-character label plus a space, so only the answer is
        // styled, e.g. "B" in "正确答案 B".
        trueSpan.setSpan(new ForegroundColorSpan(0XFF297BE8), 5, trueSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trueSpan.setSpan(new AbsoluteSizeSpan(23, true), 5, trueSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvTrueAnswer.setText(trueSpan);

        String myAnswer = "我的答案 " + mTopicEntity.getUserAnswer();
        SpannableString myAnswerSpan = new SpannableString(myAnswer);
        myAnswerSpan.setSpan(new ForegroundColorSpan(0XFFF75266), 5, myAnswerSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        myAnswerSpan.setSpan(new AbsoluteSizeSpan(23, true), 5, myAnswerSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMyAnswer.setText(myAnswerSpan);
        // Own answer is hidden when the user has not answered.
        if (mTopicEntity.userHasAnswer()) {
            mTvMyAnswer.setVisibility(View.VISIBLE);
        } else {
            mTvMyAnswer.setVisibility(View.GONE);
        }

        // uiType 为 2 时不显示正确答案和我的答案
        if (mTopicEntity.getUiType() == 2) {
            mTvMyAnswer.setVisibility(View.GONE);
            mTvTrueAnswer.setVisibility(View.GONE);
        }

        // Note text is refreshed each time answers are redrawn, including after showAnswer.
        mTvMyNote.setText(mTopicEntity.getMyNote());
    }

    public void enterTopicComment() {
        // 已有 feedId 时直接跳转到评论界面，否则从网络中获取 feedId 再跳转
        if (mTopicInfo != null && !org.apache.commons.lang3.StringUtils.isEmpty(mTopicInfo.getFeedId())) {
            gotoFeedDetailActivity(mTopicInfo.getFeedId());
        } else {
            obtainFeedId();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mTopicTextParser = new TopicTextParser(context);
    }

    @OnClick({R.id.tv_comments, R.id.tv_addnote, R.id.btn_feedback_error})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comments:
                enterTopicComment();
                break;
            case R.id.tv_addnote:
                editNote();
                break;
            case R.id.btn_feedback_error: {
                // Feedback page receives only the question id.
                TopicFeedBackActivity.start(getContext(), mTopicEntity.getQuestionId());
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any host that does not implement TopicController fails fast here.
        if (getActivity() instanceof TopicController) {
            mTopicPageHost = (TopicController) getActivity();
        } else {
            throw new RuntimeException(" activity must implements ITopicPageHost");
        }
        mIndex = getArguments().getInt("index");
        // Throws if the index is outside the host's list or the element is not a TopicEntity.
        mTopicEntity = (TopicEntity) mTopicPageHost.getAllTopics().get(mIndex);
        // May be null; the nullable field and initDownView handle that case.
        mTopicInfo = mTopicPageHost.getChapter(mTopicEntity.getQuestionId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_cell, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending parser work is cancelled before views are unbound.
        if (mTopicTextParser != null) {
            mTopicTextParser.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while building the view is logged and swallowed, leaving a partly filled
        // view.
        try {
            initView();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * 保存笔记到数据库
     */
    protected void saveMyNoteToDatabase(String myNote) {
        //设置题目收藏信息
        FavoriteTopicInfo favoriteTopicInfo = new FavoriteTopicInfo();

        // Note, question id and main test item are packed into a FavoriteTopicInfo and handed to
        // the host listener's onFavoriteChanged.
        favoriteTopicInfo.setTestnote(myNote);
        favoriteTopicInfo.setTestID(mTopicEntity.getQuestionId());
        favoriteTopicInfo.setMainitem(mTopicEntity.getMainTestItem());

        mTopicPageHost.getListener().onFavoriteChanged(favoriteTopicInfo);
    }

    @Override
    public void setTopicWrongSetChange(@TopicWrongSetTable.TopicWrongSetMarker int markerType) {
        // Indicator is null before the view is bound and after unbind, so calls then are ignored.
        if (mTopicWrongIndicator != null) {
            // true animates the status change.
            mTopicWrongIndicator.setStatus(markerType, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showAnswer(boolean visible) {
        // Toggles the lower panel, then redraws answer texts and tells the view factory whether to
        // mark results.
        if (visible) {
            mLlDown.setVisibility(View.VISIBLE);
        } else {
            mLlDown.setVisibility(View.GONE);
        }
        showSomethingCloudChange();
        mTopicViewFactory.showResult(visible);
    }

}
