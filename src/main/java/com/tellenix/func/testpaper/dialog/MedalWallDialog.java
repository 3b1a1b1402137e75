/*
 * Shows the medal wall: the medal total from the latest record, a looping frame animation, a list
 * of prizes, and buttons to share, close or join the training. The bean arrives as a Serializable
 * argument that onCreateView reads before initView. initView decides whether the join row stays
 * visible and fills in the count and the list. Each click handled by onClick ends in dismiss. The
 * join button only starts the test when the first item has the expected status values.
 */
package com.tellenix.func.testpaper.dialog;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperItemBean;
import com.tellenix.business.topic.topicModePerformers.DailyTrainingTestModePerformer;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.adapter.MedalPrizeAdapter;
import com.tellenix.ui.dialog.BaseDialogFragment;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.DateUtils2;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 修炼之日勋章墙中间的dialog
 */
public class MedalWallDialog extends BaseDialogFragment {

    @BindView(R.id.ll_getMedal)
    LinearLayout mLlGetMedal;
    @BindView(R.id.ib_close_dialog)
    ImageButton mIbCloseDialog;
    @BindView(R.id.iv_medal_none)
    ImageView mIvMedalNone;
    @BindView(R.id.tv_medal_count)
    TextView mTvMedalCount;
    @BindView(R.id.rv_medal_list)
    RecyclerView mRvMedalList;
    private Unbinder unBinder;
    /**
     * Read from the arguments in onCreateView. That assignment overwrites anything set earlier
     * through setTestPaperBean.
     */
    private TestPaperBean mTestPaperBean;
    public static String TAG = "MedalWallDialog";

    public static MedalWallDialog getInstance(TestPaperBean bean) {
        MedalWallDialog dialog = new MedalWallDialog();
        Bundle args = new Bundle();
        args.putSerializable("date", bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // FEATURE_SWIPE_TO_DISMISS exists only from API level 20, so it is requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_medal_wall, container, false);
        unBinder = ButterKnife.bind(this, view);

        mTestPaperBean = (TestPaperBean) getArguments().getSerializable("date");
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @OnClick({R.id.tv_get_medal, R.id.ib_close_dialog, R.id.tv_medal_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_medal_share: //勋章墙分享好友
                // Shares the app's share URL with a fixed title and empty text, using the hosting
                // activity.
                String p = ApiUrls.getShareUrl();
                ShareHelper.getInstance(requireContext()).share(
                        requireActivity(),
                        "shareDailyTranning", "示例教育发福利，参赛赢奖品", "", p, null, null);
                break;
            case R.id.ib_close_dialog://关闭dialog
                dismiss();
                break;
            case R.id.tv_get_medal://未参赛直接参赛拿勋章
                List<TestPaperBean.ListBean> list = mTestPaperBean.getList();
                // With no items there is nothing to join, so a network-error toast is shown, and
                // the dialog still dismisses below.
                if (CollectionUtils.isEmpty(list)) {
                    ToastUtil2.show(getString(R.string.network_error), Toast.LENGTH_SHORT);
                    break;
                }
                TestPaperItemBean item = list.get(0);
                // Starts the test only for a non-null first item whose getStatus() is 1 and
                // getUstatus() is 0; any other item just closes the dialog.
                if (item != null && item.getStatus() == 1 && item.getUstatus() == 0) {
                    DailyTrainingTestModePerformer.start(requireContext(), item);
                }

                break;
        }
        // Runs after every case, including share, so the dialog closes on each of these clicks.
        dismiss();
    }

    private void initView() {
        TestPaperBean.LastrBean lastr = mTestPaperBean.getLastr();//可能null
        // Without a latest record or its begin time, the join row keeps its layout visibility.
        if (lastr == null || TextUtils.isEmpty(lastr.getBeginTime())) {
        } else {
            // The join row hides when the latest record's begin time, compared as a string, equals
            // DateUtils2.getToday(). It also hides when the first item is not isCurrentNotAttach.
            // Either condition alone is enough.
            if (lastr.getBeginTime().equals(String.valueOf(DateUtils2.getToday()))) {
                mLlGetMedal.setVisibility(View.GONE);
            }
            if (!CollectionUtils.isEmpty(mTestPaperBean.getList())
                    && !mTestPaperBean.getList().get(0).isCurrentNotAttach()) {
                mLlGetMedal.setVisibility(View.GONE);
            }
        }
        mIvMedalNone.setBackgroundResource(R.drawable.frame_medal);//帧动画
        // The frame animation is started from a posted runnable, once the view has been processed
        // by its message queue, rather than immediately.
        mIvMedalNone.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvMedalNone.getBackground();
                animationDrawable.start();
            }
        });
        // The count falls back to 0 when there is no latest record, and the text is then hidden
        // anyway.
        mTvMedalCount.setText(String.format(getString(R.string.getMedalCount), lastr != null ? lastr.getTgoal() : 0));

        if (lastr == null) {
            mTvMedalCount.setVisibility(View.GONE);
        }
        // This replaces the click listener ButterKnife set on ib_close_dialog when binding, so the
        // close button dismisses through here rather than through onClick.
        mIbCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        initList();
    }

    private void initList() {//获取列表
        // Returns early on a missing bean or an empty prize list, leaving the RecyclerView without
        // an adapter.
        if (mTestPaperBean == null) {
            return;
        }
        List<TestPaperBean.PrizesBean> data = mTestPaperBean.getPrizes();
        if (data.isEmpty()) {
            return;
        }
        // One row per prize, laid out vertically.
        MedalPrizeAdapter adapter = new MedalPrizeAdapter(mTestPaperBean.getPrizes(), getContext());
        mRvMedalList.setAdapter(adapter);
        mRvMedalList.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    public void setTestPaperBean(TestPaperBean bean) {
        this.mTestPaperBean = bean;
    }


}
