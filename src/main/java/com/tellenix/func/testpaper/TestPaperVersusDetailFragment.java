/*
 * Dialog that shows the outcome of a head-to-head daily contest: the container background reflects
 * the loss, draw or win, and each side shows an avatar, a name and a score. newInstance stores the
 * SubmitDailyTrainResponse in the arguments, and onCreateView reads it back, binds the views and
 * fills them in. onStart stretches the dialog window. However the dialog is closed, it sets
 * RESULT_OK on the host activity and finishes it.
 */
package com.tellenix.func.testpaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.ui.dialog.BaseDialogFragment;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tellenix.util.StringUtils;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

@Deprecated
public class TestPaperVersusDetailFragment extends BaseDialogFragment {
    public static final String TAG = TestPaperVersusDetailFragment.class.getSimpleName();

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    public static final String SUB_DAILY_RESPONSE = "sub_daily_response";
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_challenger)
    TextView tvChallenger;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.iv_self_icon)
    CircleImageView ivSelfIcon;
    @BindView(R.id.iv_challenger)
    CircleImageView ivChallenger;

    Unbinder unbinder;

    /**
     * Builds a two-line label: the name and score caption in black at size 12, then the score
     * truncated to an int at size 14. The score is colored colorPrimary when sex is true and red
     * otherwise; for example, 87.9 shows as 87.
     */
    private SpannableStringBuilder getUserText(String name, double score, boolean sex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                StringUtils.colorText(name + "\n 分数\t", 12
                        , getResources().getColor(R.color.textColorBlack)));
        builder.append(StringUtils.colorText((int) score + "", 14
                , sex ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.red)));
        return builder;
    }

    public static TestPaperVersusDetailFragment newInstance(SubmitDailyTrainResponse submitDailyTrainResponse) {
        Bundle args = new Bundle();
        TestPaperVersusDetailFragment fragment = new TestPaperVersusDetailFragment();
        args.putParcelable(SUB_DAILY_RESPONSE, submitDailyTrainResponse);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUserIcon(CircleImageView iv, String icon) {
        // Loads the avatar URL into a 55dp square with center-crop, showing user_head_icon while
        // it loads.
        Picasso.with(iv.getContext())
                .load(icon)
                .resize(DensityUtil.dip2px(getContext(), 55f), DensityUtil.dip2px(getContext(), 55f))
                .centerCrop()
                .placeholder(R.drawable.user_head_icon)
                .into(iv);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is
        // added; the ColorDrawable with color 0 makes the window background transparent.
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        SubmitDailyTrainResponse submitDailyTrainResponse = getArguments().getParcelable(SUB_DAILY_RESPONSE);
        View view = inflater.inflate(R.layout.dialog_test_paper_versus_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        WindowManager disp = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        disp.getDefaultDisplay().getSize(point);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both sides are derived from the screen width: on a screen 1080 pixels wide the container
        // is 756 by 788 pixels.
        lp.width = (int) (point.x * 0.7f);
        lp.height = (int) (point.x * 0.73f);
        mContainer.setLayoutParams(lp);

        // With no response in the arguments, only the size is applied and nothing is filled in.
        if (submitDailyTrainResponse != null) {
            // Any pkstate other than 0, 1 or 2 keeps the layout's own background.
            switch (submitDailyTrainResponse.getPkstate()) {
                case 0:
                    // 失败
                    mContainer.setBackground(
                            getResources().getDrawable(R.drawable.test_paper_invited_failed));
                    break;
                case 1:
                    // 平局
                    mContainer.setBackground(getResources().getDrawable(R.drawable.test_paper_invite_draw));
                    break;
                case 2:
                    // 胜利
                    mContainer.setBackground(getResources().getDrawable(R.drawable.test_paper_invited_victory));
                    break;
            }
            setUserIcon(ivSelfIcon, submitDailyTrainResponse.getUimg());
            tvSelf.setText(getUserText(submitDailyTrainResponse.getUsername(), submitDailyTrainResponse.getScore(), submitDailyTrainResponse.isGender()));
            setUserIcon(ivChallenger, submitDailyTrainResponse.getOuimg());
            // The challenger's score is cast to int before getUserText truncates it again, so both
            // sides display their scores the same way.
            tvChallenger.setText(getUserText(submitDailyTrainResponse.getOusername(), (int) submitDailyTrainResponse.getOscore(), submitDailyTrainResponse.isOgender()));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal ends the host activity with RESULT_OK, so whatever started that activity
        // receives that result.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 宽度铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width changes here; the height is read from the window's current attributes and
        // passed back unchanged.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // Dismissing triggers onDismiss, which finishes the host activity.
        dismiss();
    }
}
