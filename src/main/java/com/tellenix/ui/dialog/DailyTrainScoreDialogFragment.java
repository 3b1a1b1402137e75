/*
 * Shows a daily-practice result in a non-cancelable dialog: score, correct count, accuracy,
 * elapsed time, and a medal, color and confetti images chosen by grading level. onCreate unpacks
 * the arguments that newInstance packed and computes the accuracy percentage. onViewCreated fills
 * the views from the response and EsStudentLevel. Each onStart runs a two-stage vertical slide of
 * llAnim: a one-off 3.5 s move, then a 3 s loop that repeats forever. The close and wrong-answer
 * buttons also finish the host activity. Sharing adds the test id and product type to the share
 * URL.
 */
package com.tellenix.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.activity.TopicWrongSetActivity;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;
import com.sytatia.escode.R2;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 每日一练成绩弹窗
 */
public class DailyTrainScoreDialogFragment extends DialogFragment {
    public static final String TAG = "DailyTrainScoreDialogFragment";
    @BindView(R2.id.iv_medal)
    ImageView ivMedal;
    @BindView(R2.id.tv_score)
    TextView tvScore;
    @BindView(R2.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R2.id.tv_right_percent)
    TextView tvRightPercent;
    @BindView(R2.id.tv_used_time)
    TextView tvUsedTime;
    @BindView(R2.id.tv_result_desc)
    TextView tvResultDesc;
    @BindView(R2.id.tv_look_wrongs)
    TextView tvLookWrongs;
    @BindView(R2.id.tv_share)
    TextView tvShare;
    @BindView(R2.id.llAnim)
    LinearLayout llAnim;
    @BindView(R2.id.ibClose)
    ImageView ibClose;
    @BindView(R2.id.ivAnimator1)
    ImageView ivAnimator1;
    @BindView(R2.id.ivAnimator2)
    ImageView ivAnimator2;
    @BindView(R2.id.llTop)
    LinearLayout llTop;
    @BindView(R2.id.llBottom)
    LinearLayout llBottom;
    Unbinder unbinder;
    private DoTopicInfo mExamInfo;
    private String mPassTimeStr;
    /**
     * Whole-number percentage from 0 to 100 of correct answers, truncated, computed in onCreate.
     */
    private int rightPercent;
    private SubmitDailyTrainResponse response;
    /**
     * Holds whichever stage is running. It is replaced when the first stage ends, so onStart and
     * onDestroyView always cancel the current stage.
     */
    private ValueAnimator animator;
    private EsStudentLevel esStudentLevel;

    /**
     * Must run on each newly created animator, since every stage is a fresh ValueAnimator without
     * listeners.
     */
    private void addUpdateListener() {
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ButterKnife's unbind nulls bound fields, so late frames after onDestroyView are
                // skipped.
                if (llAnim != null) {
                    llAnim.setY((Integer) animation.getAnimatedValue());
                }
            }
        });
    }

    public static DailyTrainScoreDialogFragment newInstance(SubmitDailyTrainResponse response,
                                                            DoTopicInfo topicInfo,
                                                            ArrayList<TopicEntity> topicEntities,
                                                            String passTime) {

        DailyTrainScoreDialogFragment fragment = new DailyTrainScoreDialogFragment();
        Bundle bundle = new Bundle();
        // These keys must match the reads in onCreate; the response travels as a Parcelable and
        // the rest as Serializable.
        bundle.putString("DATA1", passTime);
        bundle.putSerializable("DATA3", topicEntities);
        bundle.putSerializable("DATA4", topicInfo);
        bundle.putParcelable("DATA7", response);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        int anim1Height = DensityUtil.dpToPx(getActivity(), 205);
        int llTopHeight = DensityUtil.dpToPx(getActivity(), 107);

        // Worked example at density 1 (205 px and 107 px): the first stage moves from -410 to -410
        // + 205 + 107 = -98.
        animator = ValueAnimator.ofInt(-anim1Height * 2, -anim1Height * 2 + anim1Height + llTopHeight);

        animator.setDuration(3500);
        addUpdateListener();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With the same numbers, |107 - 205| = 98, so each loop runs from -(205 + 98) =
                // -303 to -303 + 205 = -98. Every cycle covers one anim1Height and ends at the Y
                // where the first stage stopped.
                animator = ValueAnimator.ofInt(-(anim1Height + Math.abs(llTopHeight - anim1Height)), -anim1Height - Math.abs(llTopHeight - anim1Height) + anim1Height);
                addUpdateListener();
                animator.setDuration(3000);
                // RESTART jumps back to the start value at the end of each cycle instead of
                // reversing.
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        });
        animator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle built by newInstance.
        mPassTimeStr = getArguments().getString("DATA1");
        ArrayList<TopicEntity> topicEntities = (ArrayList<TopicEntity>) getArguments().getSerializable("DATA3");
        mExamInfo = (DoTopicInfo) getArguments().getSerializable("DATA4");
        response = getArguments().getParcelable("DATA7");
        // Must run before any counts are read, because getCorrectCount and getTopicCount come from
        // this calculation.
        mExamInfo.calcTopicCountInfo(topicEntities);
        // Guards against zero topics. For example, 7 correct of 9 gives 700 / 9 = 77, because
        // integer division truncates.
        rightPercent = mExamInfo.getTopicCount() == 0 ?
                0 : mExamInfo.getCorrectCount() * 100 / mExamInfo.getTopicCount();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Back presses and outside touches do not close the dialog; only the close and
        // wrong-answer buttons do.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets only the layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = inflater.inflate(R.layout.daily_train_score_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the endless stage.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        unbinder.unbind();
    }

    @OnClick(R2.id.ibClose)
    public void onIbCloseClicked() {
        dismiss();
        // Dismissing alone would leave the host activity open; both buttons leave the results
        // screen entirely.
        requireActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new animation starts each time the fragment reaches onStart, replacing any previous one.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        startAnim();
    }

    @OnClick(R2.id.tv_look_wrongs)
    public void onTvLookWrongsClicked() {
        TopicWrongSetActivity.start(getContext());
        dismiss();
        requireActivity().finish();
    }

    @OnClick(R2.id.tv_share)
    public void onTvShareClicked() {
        String url = response.getShareUrl();
        // An empty or null URL is passed to the share call unchanged.
        if (!TextUtils.isEmpty(url)) {
            Uri oldUri = Uri.parse(url);
            Uri.Builder uriBuilder = oldUri.buildUpon();
            uriBuilder.appendQueryParameter("testId", mExamInfo.getId());
            // 添加当前课程ProductType
            uriBuilder.appendQueryParameter("productType",
                    AppProductManager.getCurrentProduct().getProductType());
            url = uriBuilder.build().toString();
        }
        final String module = "dailyTrain";
        final String title = response.getShareTitle();
        final String desc = response.getShareDes();
        // The share image goes to the callback, not the share call itself.
        ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback(response.getShareImg());

        ShareHelper
                .getInstance(requireContext())
                .share(
                        requireActivity(),
                        module,
                        title,
                        desc,
                        url,
                        shareCallback,
                        null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // A grading value that matches no level falls back to XIAO_BAI.
        esStudentLevel = EsStudentLevel.convert(response.getGrading());
        Drawable drawable = llTop.getBackground();
        // Only a GradientDrawable background is recolored; any other drawable keeps its color.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(esStudentLevel.getBgColor());
        }
        ivAnimator1.setImageResource(esStudentLevel.getAnimBgId());
        ivAnimator2.setImageResource(esStudentLevel.getAnimBgId());
        ivMedal.setImageResource(esStudentLevel.getImgId());
        // The int cast drops any fractional part before display.
        int score = (int) response.getDf();
        tvScore.setText(String.valueOf(score));
        tvRightCount.setText(MessageFormat.format("答对{0}题", String.valueOf(mExamInfo.getCorrectCount())));
        tvRightPercent.setText(MessageFormat.format("正确率{0}%", String.valueOf(rightPercent)));
        tvUsedTime.setText(MessageFormat.format("耗时 {0}", mPassTimeStr));
        // Text from the server replaces the layout defaults only when it is non-empty.
        if (!TextUtils.isEmpty(response.getDescribe())) {
            tvResultDesc.setText(response.getDescribe());
        }
        if (!TextUtils.isEmpty(response.getButtonTxt())) {
            tvShare.setText(response.getButtonTxt());
        }
    }

    public void show(@NonNull AppCompatActivity appCompatActivity) {
        super.show(appCompatActivity.getSupportFragmentManager(), TAG);
    }

    @Keep
    public enum EsStudentLevel {
        /**
         * Each constant holds the id matched against grading, a display name, an ARGB background
         * color, the medal image and the confetti image.
         */
        XIAO_BAI(0, "小白", 0xFF0098E7, R.drawable.img_daily_train_xiaobai, R.drawable.img_daily_train_anim_xiaobai),
        SHU_TONG(1, "书童", 0xFF1171D3, R.drawable.img_daily_train_shutong, R.drawable.img_daily_train_anim_shutong),
        XIU_CAI(2, "秀才", 0xFFAD31D1, R.drawable.img_daily_train_xiucai, R.drawable.img_daily_train_anim_xiucai),
        JU_REN(3, "举人", 0xFF6341D7, R.drawable.img_daily_train_juren, R.drawable.img_daily_train_anim_juren),
        JING_SHI(4, "进士", 0xFFE33F62, R.drawable.img_daily_train_jingshi, R.drawable.img_daily_train_anim_jinshi),
        ZHUANG_YUAN(5, "状元", 0xFFD82424, R.drawable.img_daily_train_zhuangyuan, R.drawable.img_daily_train_anim_zhuangyuan);

        /**
         * 等级编号
         */
        private int id;

        /**
         * 等级名称
         */
        private String name;

        /**
         * 等级颜色
         */
        private int bgColor;

        /**
         * 图片资源id
         */
        private int imgId;

        /**
         * 礼花的图片id
         */
        private int animBgId;

        EsStudentLevel(int id, String name, int bgColor, int imgId, int animBgId) {
            this.id = id;
            this.name = name;
            this.bgColor = bgColor;
            this.imgId = imgId;
            this.animBgId = animBgId;
        }

        /**
         * convert
         *
         * @param level level
         * @return EsStudentLevel
         */
        public static EsStudentLevel convert(int level) {
            // Linear search over the six constants by id.
            EsStudentLevel[] levels = EsStudentLevel.values();
            for (EsStudentLevel esStudentLevel : levels) {
                if (esStudentLevel.getId() == level) {
                    return esStudentLevel;
                }
            }
            // For example, a level of 9 or -1 maps to XIAO_BAI.
            return EsStudentLevel.XIAO_BAI;
        }

        public int getAnimBgId() {
            return animBgId;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getId() {
            return id;
        }

        public int getImgId() {
            return imgId;
        }

        public String getName() {
            return name;
        }
    }
}
