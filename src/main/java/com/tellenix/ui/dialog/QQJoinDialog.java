/*
 * Dialog inviting the user to join a study group. showDialogIfNeed first checks the last-shown
 * date stored in preferences: the day must differ from today and at least 5 days must have passed.
 * It then checks that a per-topic count kept by TopicRoleType is below MAX_JOINED_COUNT, and it
 * adds the dialog only if both the group name and key are available. onCreateView stores today's
 * date, so building the view itself closes the date gate. The share and close buttons reset the
 * count to 0, the joined button raises it by one, and each button dismisses the dialog.
 */
package com.tellenix.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.global.AppApplication;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.DateUtils2;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QQJoinDialog extends BaseDialogFragment {
    public static final String TAG = "QQJoinDialog";
    /**
     * Id under which TopicRoleType stores this dialog's count.
     */
    public static final int TopicId = 99;
    /**
     * Once the stored count reaches 2, showDialogIfNeed stops adding the dialog. Only the joined
     * button raises the count.
     */
    public static final int MAX_JOINED_COUNT = 2;
    @BindView(R.id.ib_close_dialog)
    ImageButton ibCloseDialog;
    @BindView(R.id.tv_congratulate)
    TextView tvCongratulate;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.tv_joined)
    TextView tvJoined;
    private Unbinder unBinder;
    /**
     * Uses the same pattern as showDialogIfNeed, so the stored date and today's date can be
     * compared with equals.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static QQJoinDialog getInstance(String qqGroupName) {

        Bundle args = new Bundle();
        args.putString("qq_group", qqGroupName);
        QQJoinDialog fragment = new QQJoinDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the message from the current product's Chinese name plus the group name from the
     * arguments, coloured with textColorYellow. Needs the bound tvCongratulate and the arguments
     * from getInstance.
     */
    private void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder("你的学习表现不错哦！小星为您提供了");
        builder.append(AppProductManager.getInstance()
                .getCurrentProduct2()
                .getProductCnName())
                .append("学习群:");
        String qqGroupName = getArguments().getString("qq_group");
        CharSequence highlight = StringUtils.highlight(qqGroupName, ContextCompat.getColor(getActivity(), R.color.textColorYellow));
        builder.append(highlight).append(",快来加入和专业老师们一起学习吧。");
        tvCongratulate.setText(builder);
    }

    public static void showDialogIfNeed(@NonNull AppCompatActivity activity) {
        // Today in yyyy-MM-dd and the default locale. It must match the format written in
        // onCreateView, or the equals check below never matches.
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));

        // When nothing has been stored yet, a fixed default date is compared instead.
        String lastLauncherData = PreferenceUtils.getString("LastLauncherData", "2016-10-1");
        //如果上次显示日期，是今天，或者没间隔5天，就不显示加入群
        if (lastLauncherData.equals(time) || !DateUtils2.isDaysPassed(lastLauncherData, 5)) {
            return;
        }
        //无论是否加群成功，分享次数达到2次后，就不再显示加入群了
        if (TopicRoleType.getShareCountInsp(activity, QQJoinDialog.TopicId) < QQJoinDialog.MAX_JOINED_COUNT) {
            //判断QQ群名称和key是否获取到
            String qq_group_name = UserInfoManager.getInstance().getQq();
            // Read from UserInfoManager. The share button later fetches the key again through
            // AppApplication.
            String qqGroupKey = UserInfoManager.getInstance().getKey();
            // Both values are required: the name fills the message and the key drives the share
            // action.
            if (!TextUtils.isEmpty(qq_group_name) && !TextUtils.isEmpty(qqGroupKey)) {
                QQJoinDialog qqJoinDialog = QQJoinDialog.getInstance(qq_group_name);
                // Tagged with the class name rather than TAG, and committed allowing state loss so
                // it can run after the activity saved its state.
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(qqJoinDialog, qqJoinDialog.getClass().getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @OnClick({R.id.tv_share, R.id.tv_joined, R.id.ib_close_dialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Sharing happens only with a non-empty key, but dismissing and resetting the
                // count happen either way.
                String qqGroupKey = AppApplication.getUserInfoManager().getKey();
                if (!TextUtils.isEmpty(qqGroupKey)) {
                    ShareHelper.share(getActivity(), qqGroupKey);
                }
                this.dismiss();
                //点击分享时，把分享次数清零，这样分享之后，下次启动就还会继续弹出
                TopicRoleType.clearShareCountInSp(getContext(), TopicId, 0);
                break;
            case R.id.tv_joined:
                // Read, add one, write back. For example, a stored 1 becomes 2, which reaches
                // MAX_JOINED_COUNT and stops later displays.
                int shareCount = TopicRoleType.getShareCountInsp(getContext(), TopicId) + 1;
                TopicRoleType.addShareCountInSp(getContext(), TopicId, shareCount);
                this.dismiss();
                break;
            // Close resets the count just like share does.
            case R.id.ib_close_dialog:
                //点击关闭时，把分享次数清零，这样关闭之后，下次启动还会继续弹出
                TopicRoleType.clearShareCountInSp(getContext(), TopicId, 0);
                this.dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join_qq, null);
        // FEATURE_SWIPE_TO_DISMISS exists only from KITKAT_WATCH on, so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getDialog().requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Binding must come before initView, which writes into the bound tvCongratulate.
        unBinder = ButterKnife.bind(this, view);
        //当执行这步后，当天不会再显示
        PreferenceUtils.putString("LastLauncherData", sdf.format(new Date(System.currentTimeMillis())));
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }
}
