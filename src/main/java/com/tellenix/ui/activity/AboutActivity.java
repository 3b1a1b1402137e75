/*
 * Screen showing the app version and two contact rows. One row copies the official WeChat account
 * name to the clipboard and offers to open WeChat. The other row shows ChatWithServiceDialog.
 * onCreate inflates the layout, binds the fields with ButterKnife and then calls setupViews.
 * setupViews fills the version text and attaches all click listeners, including the toolbar back
 * arrow, which finishes the activity.
 */
package com.tellenix.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.util.WeChatLauncher;
import com.sytatia.escode.R;
import com.sytatia.escode.R2;

import java.text.MessageFormat;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    public static final String TAG = "AboutActivity";

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.tv_version)
    TextView mTvVersion;
    @BindView(R2.id.tv_about_introduction)
    TextView mTvAboutIntroduction;

    /**
     * Starts the screen with no extras, so it needs nothing from the caller beyond a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the views exist, and must precede setupViews,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        IAppStaticConfig appStaticConfig = AppComponent.getInstance().getAppStaticConfig();
        // Version name and channel are joined with one space: a name V and a channel C display as
        // "V C".
        mTvVersion.setText(MessageFormat.format("{0} {1}", appStaticConfig.getApkVersionName(), appStaticConfig.getApkChannel()));

        findViewById(R.id.rl_official_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the wechat_account string resource, with no clip label.
                ClipData clip = ClipData.newPlainText(null, getString(R.string.wechat_account));
                manager.setPrimaryClip(clip);

                // The dialog only appears after the copy, so the account is already on the
                // clipboard when WeChat opens. The negative button does nothing beyond the
                // dialog's default dismissal.
                new AlertDialog.Builder(mActivity)
                    .setMessage("官方微信号,已复制到剪切板,请打开微信查找公众号")
                    .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WeChatLauncher.openWeChat(AboutActivity.this);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            }
        });

        findViewById(R.id.rl_server_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-service dialog is shown through this activity's support fragment
                // manager.
                ChatWithServiceDialog.newInstance().show(getSupportFragmentManager());
            }
        });
    }
}
