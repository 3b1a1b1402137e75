/*
 * Dialog fragment that presents an update: it reads its VersionBean from the arguments and shows
 * the description. Its start button either installs an already downloaded APK or launches the
 * download service. Force mode hides the refuse button and blocks cancelling; install style swaps
 * in install wording when no download is running. Both flags are set through the setters before
 * the fragment is shown and survive recreation through the saved state.
 */
package com.tellenix.update;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellenix.util.ApkFiles;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

/**
 * 下载对话框风格统一
 */

public class DownloadDialog extends DialogFragment implements View.OnClickListener {
    public final static String TAG = "DownloadDialog";
    public TextView mTextRefuse;
    public View mLineView;
    private VersionBean mVersion;
    private boolean mForceAlert = false; //强制升级 不可取消
    /**
     * Argument key for the serialized VersionBean; newInstance writes it and onCreateView reads it
     * back.
     */
    public final static String DOWNLOAD_ENTRY = "version_bean";
    private boolean mStyleInstall = false;

    /**
     * Keeping the version in the arguments rather than only in a field lets the framework restore
     * it when it recreates the fragment.
     */
    public static DownloadDialog newInstance(VersionBean versionBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOWNLOAD_ENTRY, versionBean);
        DownloadDialog downloadDialog = new DownloadDialog();
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.refuse) {
            dismiss();
        } else if (id == R.id.start) {
            /*
            已下载则安装apk，否则开始下载
             */
            if (ApkFiles.isApkDownloaded(getActivity(), mVersion.getApkVersion())) {
                ApkFiles.installApk(getActivity(), mVersion.getApkVersion());
            } else {
                DownloadLauncher.startDownloadService(getActivity(), mVersion);
                ToastUtil2.show("下载中...", 0);
            }
            // Dismisses in both branches; the dialog never stays open during a download.
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values override the flags only on recreation; on first creation they come from
        // the setters called before the fragment was added.
        if (savedInstanceState != null) {
            mForceAlert = savedInstanceState.getBoolean("force_alert", mForceAlert);
            mStyleInstall = savedInstanceState.getBoolean("style_install", mStyleInstall);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("force_alert", mForceAlert);
        outState.putBoolean("style_install", mStyleInstall);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        // The window feature must be requested before the content is set, so the window is
        // configured before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = inflater.inflate(R.layout.simple_download_dialog, container);
        mVersion = (VersionBean) getArguments().getSerializable(DOWNLOAD_ENTRY);
        mTextRefuse = (TextView) contentView.findViewById(R.id.refuse);
        setForceAlert(mForceAlert);
        TextView textStart = (TextView) contentView.findViewById(R.id.start);
        TextView updateInfo = (TextView) contentView.findViewById(R.id.update_info);
        mLineView = contentView.findViewById(R.id.line_view);
        updateInfo.setText(mVersion.getApkVersionDesc());
        mTextRefuse.setOnClickListener(this);
        textStart.setOnClickListener(this);
        // Force mode blocks both outside taps and back-button cancel, leaving start as the only
        // way to close the dialog.
        if (mForceAlert) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
            mTextRefuse.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }

        // Install style takes effect only while no download runs; otherwise the normal update text
        // and both buttons stay.
        if (mStyleInstall && !DownloadLauncher.isDownloading()) {
            mTextRefuse.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            updateInfo.setText(R.string.download_wifi_finish);
            textStart.setText(R.string.download_star_install);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setForceAlert(boolean forceAlert) {
        mForceAlert = forceAlert;
    }

    public void setStyleInstall(boolean styleInstall) {
        mStyleInstall = styleInstall;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stretches the dialog to the full screen width while keeping its current height.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
