/*
 * Shows the reward that a medal unlocked. The factory packs a prize and the image base path into
 * the arguments, and onCreateView unpacks them and fills in the text and image. The close button
 * spins before the dialog dismisses. The text joins the formatted requirement and description with
 * a follow-up string. The image is loaded from the base path plus the prize image path, or from a
 * bundled gift-box drawable when that path is empty.
 */
package com.tellenix.func.testpaper.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.ui.dialog.BaseDialogFragment;
import com.sytatia.escode.R;

/**
 * 修炼之日勋章获得的奖励提示dialog
 */
@Deprecated
public class MedalRewardDialog extends BaseDialogFragment {

    @BindView(R.id.iv_reward)
    ImageView mIvReward;
    @BindView(R.id.ib_close_dialog)
    ImageButton mIbCloseDialog;
    @BindView(R.id.tv_congratulate)
    TextView mTvCongratulate;
    @BindView(R.id.tv_share)
    TextView mTvShare;

    private Unbinder unBinder;
    private TestPaperBean.PrizesBean mPrizesBean;
    /**
     * Prefix for the prize image, set from the "url" argument in onCreateView.
     */
    String urlBase;

    public static MedalRewardDialog getInstance(String baseurl, TestPaperBean.PrizesBean prize
    ) {
        MedalRewardDialog dialog = new MedalRewardDialog();
        Bundle args = new Bundle();
        args.putSerializable("date", prize);
        args.putString("url", baseurl);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_medal_reward, container, false);
        // FEATURE_SWIPE_TO_DISMISS exists only from API level 20 (KITKAT_WATCH), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        }
        unBinder = ButterKnife.bind(this, view);
        // Both arguments must be read before initView, which uses mPrizesBean and urlBase.
        mPrizesBean = (TestPaperBean.PrizesBean) getArguments().getSerializable("date");
        urlBase = getArguments().getString("url");
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @OnClick(R.id.ib_close_dialog) //按钮关闭dialog
    public void onclick() {
        // The click does not dismiss at once; the dialog closes when the rotation ends, through
        // the listener set in closeAnim.
        mIbCloseDialog.startAnimation(closeAnim());

    }

    private void initView() {
        StringBuilder builder = new StringBuilder();
        // getVipString is formatted with two values, the prize's requirement and then its
        // description.
        builder.append(String.format(getString(R.string.getVipString), mPrizesBean.getRequire(), mPrizesBean.getPrizeDesc()));
        if (mPrizesBean.getPrizeGet() == 0) {//未领取奖励
            builder.append(getContext().getString(R.string.VipTopicGet));
        } else {
            builder.append(getContext().getString(R.string.VipTopicGet));
        }


        // getPrizeImg is cast to String. A null or empty path falls back to the local gift-box
        // drawable instead of loading the bare base path.
        if (TextUtils.isEmpty((String) mPrizesBean.getPrizeImg())) {
            Picasso.with(getContext()).load(R.drawable.ic_medal_giftbox).into(mIvReward);
        } else {
            Picasso.with(getContext()).
                    load(urlBase + mPrizesBean.getPrizeImg()).into(mIvReward);
        }

        mTvCongratulate.setText(builder.toString());
    }

    private Animation closeAnim() {
        // Two full turns (0 to 720 degrees) around the view's own centre, lasting 600 ms.
        RotateAnimation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal happens here, once the rotation finishes.
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


}
