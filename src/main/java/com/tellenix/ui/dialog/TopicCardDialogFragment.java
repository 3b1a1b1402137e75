package com.tellenix.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.util.StringUtils;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen dialog that shows every topic as a numbered cell, grouped under a header for each
 * topic type, plus a summary of total, answered, unanswered, optionally correct, and favourited
 * counts. The hosting activity must implement TopicController; it supplies the topic list, the
 * current index and night mode, and it receives the jump, next-topic and back actions. The judge
 * flag, the restart flag and the DoTopicInfo travel through the fragment arguments built by
 * newInstance and are read back in onCreate. onViewCreated builds the grouped item list and wires
 * every button, while the inner adapter picks the cell layout and background from theme
 * attributes.
 */
public class TopicCardDialogFragment extends BaseDialogFragment {

    public static final String TAG = "TopicCardDialogFragment";
    /**
     * Argument key for the judge-correct flag; DATA2 holds the DoTopicInfo and DATA3 holds the
     * restart flag, and onCreate reads all three back under the same keys.
     */
    private static final String DATA1 = "DATA1";
    private static final String DATA2 = "DATA2";
    private static final String DATA3 = "DATA3";


    //max show column donot be too large,
    private static final int MAX_COLUMNS = 6;

    /**
     * Also used as the grid span size of a header, so it must stay equal to MAX_COLUMNS for a
     * header to fill exactly one row.
     */
    private final static int TYPE_CATEGORY = 6;
    /**
     * Also used as the span size of a topic cell, which is one column.
     */
    private final static int TYPE_TOPIC = 1;
    Unbinder unbinder;

    private boolean mRestartEnable;
    private DoTopicInfo mDoTopicInfo;
    private boolean mNightMode;
    private TopicController mTopicPageHost;
    private boolean mJudgeCorrect;
    private final BaseQuickAdapter mQuickAdapter = new TopicCardAdapter();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_hasAnswer)
    LinearLayout mLlHasAnswer;

    @BindView(R.id.ll_right)
    LinearLayout mLlRight;

    @BindView(R.id.ll_wrong)
    LinearLayout mLlWrong;

    @BindView(R.id.ll_current)
    LinearLayout mLlCurrent;

    @BindView(R.id.tv_topicInfo)
    TextView mTvTopicInfo;

    @BindView(R.id.tv_restart)
    PressAlphaTextView mTvRestart;

    @BindView(R.id.tv_finish)
    PressAlphaTextView mTvFinish;

    /**
     * Returns the resource id that a theme attribute points to, such as a drawable for a cell
     * background, rather than its raw value.
     */
    private int getResId(Context context, @AttrRes int id) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.resourceId;
    }


    public static TopicCardDialogFragment newInstance(boolean judgeCorrect,boolean restartEnable, DoTopicInfo doTopicInfo) {
        Bundle args = new Bundle();
        args.putBoolean(DATA1, judgeCorrect);
        args.putSerializable(DATA2, doTopicInfo);
        args.putBoolean(DATA3, restartEnable);
        TopicCardDialogFragment fragment = new TopicCardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when the host activity cannot supply topics and receive navigation, because
        // every later step calls into mTopicPageHost.
        if(!(getActivity()instanceof TopicController))throw new RuntimeException(" activity must implements ITopicPageHost");
        mTopicPageHost = (TopicController) getActivity();
        mJudgeCorrect = getArguments().getBoolean(DATA1);
        mRestartEnable =getArguments().getBoolean(DATA3);
        mDoTopicInfo = (DoTopicInfo) getArguments().getSerializable(DATA2);
        mNightMode = mTopicPageHost.isNightMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_topic_card, container, false);
        // Requested while the view is being created, which is before the dialog receives its
        // content, the point after which a window feature can no longer be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        unbinder= ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Widening the window to MATCH_PARENT only takes effect once the dialog window exists, so
        // it is done here instead of in onCreateView.
        if(getDialog().isShowing()){
            Window window = getDialog().getWindow();
            if(window!=null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), MAX_COLUMNS));
        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        //实现按题型分组
        ArrayList<TopicEntity> allTopics = new ArrayList<>(mTopicPageHost.getAllTopics());
        // LinkedHashMap keeps the types in the order they first appear, and each list starts with
        // its TopicType as a header object. For example, topics A(type X), B(type Y), C(type X)
        // give X to [X, A, C] and Y to [Y, B].
        Map<TopicEntity.TopicType,List<Object>> map = new LinkedHashMap<>();
        for (TopicEntity topic : allTopics) {
            TopicEntity.TopicType originalTopicType = topic.getOriginalTopicType();
            List<Object> children = map.get(originalTopicType);
            if(children==null){
                children = new ArrayList<>();
                children.add(originalTopicType);
                map.put(originalTopicType,children);
            }
            children.add(topic);
        }
        final List items = new ArrayList();
        // Concatenating the groups gives the flat adapter list, [X, A, C, Y, B] in the example,
        // with headers and TopicEntity objects mixed, which is why the adapter is untyped.
        for (List<Object> topicEntities : map.values()) {
            items.addAll(topicEntities);
        }

        mQuickAdapter.setNewData(items);
        mRecyclerView.scrollToPosition(mTopicPageHost.getCurrentIndex());
        if (this.mJudgeCorrect) {
            this.mLlHasAnswer.setVisibility(View.GONE);
            this.mLlRight.setVisibility(View.VISIBLE);
            this.mLlWrong.setVisibility(View.VISIBLE);
        } else {
            this.mLlHasAnswer.setVisibility(View.VISIBLE);
            this.mLlRight.setVisibility(View.GONE);
            this.mLlWrong.setVisibility(View.GONE);
        }

        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TopicCardDialogFragment.this.dismiss();
            }
        });
        // Must run before the getters used in the summary text below, since it fills the counts
        // from the current topic list.
        mDoTopicInfo.calcTopicCountInfo(mTopicPageHost.getAllTopics());
        this.mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header positions are ignored. getIndex is one-based, so topic 7 asks the host to
                // show zero-based index 6.
                Object o =items.get(position);
                if(o instanceof TopicEntity){
                    TopicCardDialogFragment.this.dismiss();
                    mTopicPageHost.setTopicFlag(((TopicEntity) o).getIndex() - 1, false);
                }
            }
        });

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Answered is derived rather than stored: with a total of 50 and 12 unanswered, the text
        // shows 38 answered.
        stringBuilder.append("共").
                append(StringUtils.colorText(String.valueOf(mDoTopicInfo.getTopicCount()), getResources().getColor(R.color.textColorBlue))).
                append("题，已答").append(StringUtils.colorText(String.valueOf(mDoTopicInfo.getTopicCount() - mDoTopicInfo.getNotAnswerCount()), getResources().getColor(R.color.textColorBlue))).
                append("题，未答").append(StringUtils.colorText(String.valueOf(mDoTopicInfo.getNotAnswerCount()), getResources().getColor(R.color.wrong_answer_color))).
                append("题，");
        // The correct count appears only in judge mode, matching the right and wrong legend shown
        // only in that mode.
        if (mJudgeCorrect)
            stringBuilder.append("答对").append(StringUtils.colorText(String.valueOf(mDoTopicInfo.getCorrectCount()), getResources().getColor(R.color.wrong_answer_color))).append("题，");
        stringBuilder.append("收藏").append(StringUtils.colorText(String.valueOf(mDoTopicInfo.getCollectionCount()), getResources().getColor(R.color.wrong_answer_color))).append("题");
        mTvTopicInfo.setText(stringBuilder);


        mLlCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the current topic after the user has scrolled the grid away from
                // it.
                mRecyclerView.smoothScrollToPosition(mTopicPageHost.getCurrentIndex());
            }
        });

        mTvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host moves on, so the host acts with the card
                // already closing.
                TopicCardDialogFragment.this.dismiss();
                mTopicPageHost.nextTopic();
            }
        });

        // When restart is not allowed, the button stays visible but is disabled and greyed out.
        if(!mRestartEnable){
            mTvRestart.setEnabled(false);
            mTvRestart.setBackgroundColor(getResources().getColor(R.color.textColorGray));
        }

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicCardDialogFragment.this.dismiss();
                // Dismisses first, then hands the finish decision to the activity's own back
                // handling.
                getActivity().onBackPressed();
            }
        });


    }



    private class TopicCardAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public TopicCardAdapter() {
            // Starts with no data; onViewCreated supplies the grouped list through setNewData.
            super((List<Object>) null);
            setMultiTypeDelegate(new MultiTypeDelegate<Object>() {
                @Override
                protected int getItemType(Object entity) {
                    // Any object that is not a TopicEntity is treated as a header, which is how
                    // the TopicType entries in the list are laid out.
                    return entity instanceof TopicEntity ?TYPE_TOPIC:TYPE_CATEGORY;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_TOPIC, R.layout.item_tcard_cell)
                    .registerItemType(TYPE_CATEGORY, R.layout.item_topic_card_category);

            // a topic cell spans one column, a category header spans the whole row
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // The view type doubles as the span, so a topic cell takes 1 of MAX_COLUMNS
                    // columns and a header takes all 6.
                    int type = TopicCardAdapter.this.getDefItemViewType(position);
                    return type;
                }
            });
        }

        /**
         * Unlike getResId, this returns the resolved value itself, here a color int for the cell
         * text.
         */
        private int getThemeAttrValue(Context context, @AttrRes int attrValue){
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrValue, typedValue, true);
            return typedValue.data;

        }

        private void bindTopicCell(BaseViewHolder holder,TopicEntity entity){
            holder.setVisible(R.id.iv_collection, entity.isMyFavorite());
            holder.setText(R.id.text, String.valueOf(entity.getIndex()));

            // Unanswered is the default background when no branch below overrides it.
            int id = R.attr.t_card_element_unanswered;

            // Only the current and unanswered cells keep this theme text color; every other branch
            // replaces it with -1, which as an ARGB int is opaque white, for use on the filled
            // backgrounds.
            int colorId = getThemeAttrValue(holder.itemView.getContext(), R.attr.textColor);
            // The checks run from first to last, so the current topic wins over every other state,
            // even if it was answered wrongly. A topic whose type is not judged is always drawn as
            // right, before its answer is even looked at.
            if (entity.getIndex() - 1 == TopicCardDialogFragment.this.mTopicPageHost.getCurrentIndex()) {
                //这里的代码执行顺序和下面的代码有关，请勿该乱顺序
                id = R.attr.t_card_element_current;
            } else if (!entity.isEnableJudgeType()) {
                id = R.attr.t_card_element_right;
                colorId = -1;
            } else if (StringUtils.isEmpty(entity.getUserAnswer())) {
                id = R.attr.t_card_element_unanswered;
            } else if (TopicCardDialogFragment.this.mJudgeCorrect) {
                // Only reached in judge mode with a non-empty answer, so the cell becomes right or
                // wrong instead of the neutral answered style.
                boolean right = entity.isAnswerCorrect(true);
                id = right?R.attr.t_card_element_right:R.attr.t_card_element_wrong;
                colorId = -1;
            } else {
                id = R.attr.t_card_element_answered;
                colorId = -1;
            }
            holder.setTextColor(R.id.text, colorId);
            holder.setBackgroundRes(R.id.text, getResId(TopicCardDialogFragment.this.getContext(),id));
        }

        @Override
        public void bindToRecyclerView(RecyclerView recyclerView) {
            super.bindToRecyclerView(recyclerView);
            // Adds the spacing once when the adapter is attached to the grid.
            getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                    RecyclerView.LayoutManager layoutManager =  getRecyclerView().getLayoutManager();
                    if(layoutManager instanceof GridLayoutManager){
                        //top 5dp bottom 5dp
                        outRect.bottom = outRect.top = DensityUtil.dp2px(view.getContext(),5);
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        GridLayoutManager.SpanSizeLookup spanSizeLookup =gridLayoutManager.getSpanSizeLookup();
                        // Only one-column topic cells get side padding, so headers spanning the
                        // full row keep only the 5dp vertical gap.
                        if(spanSizeLookup!=null && spanSizeLookup.getSpanSize(position)==1){
                            // Span index restarts after each header. With the header at position 0
                            // and topics at positions 1 to 7, the span indices are 0 to 5, and
                            // then 0 again, so positions 1 and 7 get the 15dp left inset and
                            // position 6 gets the right inset.
                            int spanIndex = spanSizeLookup.getSpanIndex(position, MAX_COLUMNS);
                            //left or right edge 15dp
                            int padding = DensityUtil.dp2px(view.getContext(),15);
                            if(spanIndex == 0)outRect.left =padding ;
                            else if(spanIndex ==MAX_COLUMNS-1)outRect.right = padding;
                        }
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The view type set by the delegate decides the cast, so a header item is always a
            // TopicEntity.TopicType and a cell is always a TopicEntity.
            switch (helper.getItemViewType()){
                case TYPE_TOPIC:bindTopicCell(helper,(TopicEntity)item);break;
                case TYPE_CATEGORY:helper.setText(R.id.tv_category_title,((TopicEntity.TopicType)item).getDesc());break;
            }
        }
    }

}
