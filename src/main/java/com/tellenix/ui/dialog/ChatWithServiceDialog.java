/*
 * Shows a bottom sheet with QQ, phone and local-agent contact rows, and fills them from a lookup
 * keyed by the user's location. Each resume checks the coarse-location permission. If it is
 * granted, LocationManager is asked for a location; if not, the permission is requested once. The
 * location callbacks pass the street, or an empty string on failure, to loadLocalAgentTeacher. Its
 * subscription stores the UserLocationBean in onNext and writes the text views in onCompleted. The
 * click handlers dial or open whatever those views or the bean hold, and close the sheet only when
 * the launch helper returns true. onDestroyView releases the subscription and the location
 * listener.
 */
package com.tellenix.ui.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.oblelio.views.ChangingFaces2;
import com.tellenix.bean.UserLocationBean;
import com.tellenix.func.qq.QqHelper;
import com.tellenix.global.LocationManager;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.rx.ResponseTransformer;
import com.tellenix.util.DeviceUtils;
import com.tellenix.util.PermissionHelper;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;
import com.sytatia.escode.R2;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import rx.Subscription;

/**
 * 在线咨询弹窗
 */
@Route(name = "字符资讯", path = "/other/kefuzixun")
public class ChatWithServiceDialog extends BottomSheetDialogFragment implements LocationManager.LocationListener {

    public static final String TAG = "ChatWithServiceDialog";
    @BindView(R2.id.my_face)
    ChangingFaces2 mChaingFace;
    @BindView(R2.id.rl_qq_consult)
    RelativeLayout mLlQqConsult;
    @BindView(R2.id.rl_tel_consult)
    RelativeLayout mLlTelConsult;
    @BindView(R2.id.rl_local_agent)
    RelativeLayout mRlLocalAgent;
    @BindView(R2.id.line_above_agent)
    View lineAboveAgent;
    @BindView(R2.id.tv_qq)
    TextView mQqTextView;
    @BindView(R2.id.tv_phone_num)
    TextView mTvPhoneNum;
    @BindView(R2.id.local_agent)
    TextView mLocalAgent;
    @BindView(R2.id.tv_ServiceDialogTitle)
    TextView mTvTitle;
    @BindView(R2.id.tv_qq_num)
    TextView mTvQqNum;
    /**
     * Assigned in onCreateView and released in onDestroyView; the bound views are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Written in onNext and read in onCompleted and on the local-agent click. A later failed
     * request does not clear it, so it keeps the last successful response.
     */
    private UserLocationBean mUserLocationBean;
    /**
     * The one in-flight contact lookup. It is unsubscribed before each new request and in
     * onDestroyView.
     */
    private Subscription subscribe;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Limits the automatic prompt in onResume to once per instance; after that, prompts come only
     * from the confirm button in the denial dialog.
     */
    private boolean mPermissionAsked;

    /**
     * Receives the results that onRequestPermissionsResult forwards through PermissionHelper.
     */
    private EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }

        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            //用户同意权限的情况
            LocationManager.getInstance().requestLocation(requireContext(), ChatWithServiceDialog.this);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            // A permanent denial can only be reversed in system settings, so that screen is
            // offered; the check in onResume runs again on return.
            if (EasyPermissions.somePermissionPermanentlyDenied(ChatWithServiceDialog.this, perms)) {
                //权限被拒绝，且勾选了不再提醒
                new AppSettingsDialog.Builder(ChatWithServiceDialog.this).setTitle("权限请求")
                        .setRationale("缺少定位权限此功能无法正常使用，请在设置页面中开启")
                        .build().show();
            } else {
                // Otherwise the user can ask again with the confirm button or close the sheet with
                // the exit button.
                new AlertDialog.Builder(requireContext())
                        .setTitle("权限请求")
                        .setMessage("缺少定位权限此功能无法正常使用")
                        .setPositiveButton("确定", (DialogInterface dialog, int which) ->
                                requestPermission()
                        ).setNegativeButton("退出", (dialog, which) -> dismiss())
                        .show();
            }
        }
    };

    /**
     * The arguments bundle is empty; the dialog needs no input state.
     */
    public static ChatWithServiceDialog newInstance() {
        Bundle args = new Bundle();
        ChatWithServiceDialog fragment = new ChatWithServiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadLocalAgentTeacher(String address) {
        // Cancelling the previous lookup keeps an older response from overwriting the views after
        // a newer request has started.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // The loading view stays until onCompleted (with a bean present) or onError switches back
        // to content.
        mChaingFace.showLoadingView();
        subscribe = NetRequestManager.getUserLocation(address)
                .compose(ResponseTransformer.transform())
                .subscribe(new CancelableSubscriber<UserLocationBean>() {
                    @Override
                    public void onCompleted() {
                        //设置客服信息
                        if (mUserLocationBean != null) {
                            //qq不为空时，显示qq
                            if (!TextUtils.isEmpty(mUserLocationBean.getAgentQq())) {
                                // When the QQ or phone value is empty, the view keeps its layout
                                // text.
                                mTvQqNum.setText(mUserLocationBean.getAgentQq());
                            }
                            //手机不为空时，显示手机
                            if (!TextUtils.isEmpty(mUserLocationBean.getServerPhone())) {
                                mTvPhoneNum.setText(mUserLocationBean.getServerPhone());
                            }
                            //设置本地代理电话，为空时显示默认文案
                            StringBuilder string = new StringBuilder();
                            if (!TextUtils.isEmpty(mUserLocationBean.getAgentTel())) {
                                string.append(mUserLocationBean.getAgentTel());
                            }
                            // The builder only ever holds the agent tel, so an empty tel shows
                            // local_agent_empty. onViewClicked later compares against that exact
                            // text to retry the location request instead of dialing.
                            if (TextUtils.isEmpty(string.toString())) {
                                mLocalAgent.setText(R.string.local_agent_empty);
                            } else {
                                mLocalAgent.setText(string.toString());
                            }
                            mChaingFace.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the empty-agent text is shown, which turns the local-agent
                        // row into a retry.
                        mLocalAgent.setText(R.string.local_agent_empty);
                        mChaingFace.showContentView();
                    }

                    @Override
                    public void onNext(UserLocationBean userLocationBean) {
                        // Only stores the value; the views are updated once, in onCompleted.
                        mUserLocationBean = userLocationBean;
                    }
                });
    }

    private void requestPermission() {
        // Request code 0. The result arrives in onRequestPermissionsResult and reaches
        // permissionCallbacks.
        EasyPermissions.requestPermissions(new PermissionRequest
                .Builder(this,
                0,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .setRationale("我们需要定位权限来获取您的大概位置，为您找到距离您较近的服务老师.")
                .build());
    }

    @Override
    public void getLocationFailed(int errorCode) {
        // A failed location still triggers the lookup, with an empty address, so contact info is
        // fetched anyway.
        loadLocalAgentTeacher("");
    }

    @Override
    public void getLocationStart() {
        // Replaced by the agent text or the empty text once the lookup finishes.
        mLocalAgent.setText(R.string.local_agent_search);
    }

    @Override
    public void getLocationSuccess(AMapLocation aMapLocation) {
        // Only the street part of the location is sent as the address.
        loadLocalAgentTeacher(aMapLocation.getStreet());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_chat_with_service, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // LocationManager is a shared instance, so clearing its listener stops later location
        // results from reaching this destroyed view.
        LocationManager.getInstance().setListener(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
        // PermissionHelper dispatches the result to permissionCallbacks, which either starts
        // locating or shows one of the denial dialogs.
        PermissionHelper.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults,
                permissionCallbacks);
    }

    /**
     * This runs on every resume, so coming back from the settings screen re-checks the permission.
     * Each resume starts a new location request, or asks for the permission the first time only.
     */
    @Override
    public void onResume() {
        super.onResume();
        //是否获取了定位权限
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager.getInstance().requestLocation(requireContext(), this);
        } else if (!mPermissionAsked) {
            mPermissionAsked = true;
            requestPermission();
        }
    }

    @OnClick({R2.id.rl_qq_consult, R2.id.rl_tel_consult, R2.id.rl_local_agent})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_qq_consult) {
            // The displayed text is what gets opened. Before any response arrives, that is the
            // layout's default text.
            if (QqHelper.openQq(getContext(), mTvQqNum.getText().toString())) {
                dismiss();
            }
        } else if (id == R.id.rl_tel_consult) {
            if (DeviceUtils.callPhone(getContext(), mTvPhoneNum.getText().toString())) {
                dismiss();
            }
        } else if (id == R.id.rl_local_agent) {
            // Matching the empty-agent text marks a "no agent" state. For example, after onError a
            // tap calls requestLocation, and the flow restarts at getLocationStart.
            if (TextUtils.equals(mLocalAgent.getText(),
                    getString(R.string.local_agent_empty))) {
                LocationManager.getInstance().requestLocation(getContext(), this);
            } else if (mUserLocationBean != null
                    && !TextUtils.isEmpty(mUserLocationBean.getAgentTel())) {
                // Dials the tel from the bean rather than the label, so the fallback text is never
                // dialed.
                if (DeviceUtils.callPhone(getContext(), mUserLocationBean.getAgentTel())) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns this for chaining, e.g. newInstance().setOnDismissListener(l).show(fm).
     */
    public ChatWithServiceDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public void show(FragmentManager fm) {
        // TAG serves as the fragment tag in the manager.
        super.show(fm, TAG);
    }
}
