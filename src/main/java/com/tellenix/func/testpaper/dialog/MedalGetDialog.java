/*
 * Shows a dialog congratulating the user on a medal, built from a TestPaperBean passed through the
 * fragment arguments under the key "date". onCreateView makes the window untitled and transparent,
 * binds the views, reads the bean and fills in the goal text. Closing the dialog looks up the
 * prize whose id matches the latest record's prize. If one is found, it opens a MedalRewardDialog
 * for it before this dialog dismisses itself.
 */
package com.tellenix.func.testpaper.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.ui.dialog.BaseDialogFragment;
import com.sytatia.escode.R;

public class MedalGetDialog extends BaseDialogFragment {

    @BindView(R.id.tv_medal_get_count)
    TextView mTvMedalGetCount;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.iv_gotoWall)
    ImageView mIvGotoWall;

    TestPaperBean mTestPaperBean;


    private Unbinder unBinder;
    public static String TAG = "MedalGetDialog";
    private TestPaperBean.LastrBean mLastr;


    /**
     * Stores the bean as a Serializable argument, so it is kept with the fragment's arguments when
     * the fragment is recreated; create the dialog through this factory.
     */
    public static MedalGetDialog getInstance(TestPaperBean bean) {
        MedalGetDialog dialog = new MedalGetDialog();
        Bundle args = new Bundle();
        args.putSerializable("date", bean);
        dialog.setArguments(args);
        return dialog;
    }

    private void intiView() {

        String getMedalSpannList = String.format(getContext().getString(R.string.CongratulateGetMedal),
                mTestPaperBean.getLastr().getGoal());
        mTvMedalGetCount.setText(getMedalSpannList);
        // mLastr is only set here, so DealVip depends on onCreateView having run first.
        mLastr = mTestPaperBean.getLastr();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dalog_medal_get, container, false);
        unBinder = ButterKnife.bind(this, view);
        // The bean must be read before intiView, which dereferences it and its getLastr().
        mTestPaperBean = (TestPaperBean) getArguments().getSerializable("date");
        intiView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @OnClick(R.id.tv_close)
    public void onclick() {//关闭对话框
        // The reward dialog is shown through the activity's fragment manager before this one
        // dismisses, so it does not depend on this fragment staying attached.
        DealVip();
        dismiss();
    }

    private void DealVip() {//处理Vip逻辑
        int prizese = mLastr.getPrize();
        String baseurl = mTestPaperBean.getBasepath();
        // Linear scan over the prizes. Only the first id equal to the latest record's prize opens
        // a reward dialog, and no match opens nothing. For example, prize 3 with prize ids 1, 3, 3
        // opens the dialog for the second entry.
        for (int i = 0; i < mTestPaperBean.getPrizes().size(); i++) {
            TestPaperBean.PrizesBean itemprizese = mTestPaperBean.getPrizes().get(i);
            if (prizese == itemprizese.getId()) {
                MedalRewardDialog.getInstance(baseurl,itemprizese).show(getActivity().getSupportFragmentManager(), MedalRewardDialog.class.getName());
                break;
            }
        }


    }

}
