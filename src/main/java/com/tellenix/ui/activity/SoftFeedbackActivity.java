/*
 * Feedback form where the user ticks one or more of six rating checkboxes, may add free text and
 * an email, and submits. All six checkboxes share one listener, which keeps the ticked labels in
 * selectedTags; submitting is refused while that set is empty. submitFeedback packs the fields
 * into a JSON string and runs FeedbackTask in the background. The task shows the outcome in a
 * toast and then runs finishCallback to close the screen.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.contract.util.ToastUtil;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.net.task.SubmitAdviceTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.AppInfo;
import com.tellenix.util.StatusBarUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftFeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.checkbox1)
    AppCompatCheckBox mCheckbox1;
    @BindView(R.id.checkbox2)
    AppCompatCheckBox mCheckbox2;
    @BindView(R.id.checkbox3)
    AppCompatCheckBox mCheckbox3;
    @BindView(R.id.checkbox4)
    AppCompatCheckBox mCheckbox4;
    @BindView(R.id.checkbox5)
    AppCompatCheckBox mCheckbox5;
    @BindView(R.id.checkbox6)
    AppCompatCheckBox mCheckbox6;
    @BindView(R.id.et_advice)
    AppCompatEditText mEtAdvice;
    @BindView(R.id.ll_softFeedBack)
    LinearLayout ll_softFeedBack;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.et_email)
    AppCompatEditText mEtEmail;
    /**
     * Labels of the ticked checkboxes, keyed by their text. A HashSet has no fixed order, so boxes
     * labelled A and B join to either "A,B" or "B,A".
     */
    private final Set<String> selectedTags = new HashSet<>();
    /**
     * Held in a final field so that the task's weak reference stays reachable for as long as the
     * activity is.
     */
    private final Runnable finishCallback = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SoftFeedbackActivity.class));
    }

    /**
     * Submitting needs at least one ticked label; otherwise a short toast asks the user for a
     * rating.
     */
    @OnClick(R.id.tv_submit)
    public void onclick(){
        if (selectedTags.isEmpty()) {
            ToastUtil2.showMessage("请对软件进行评价",Toast.LENGTH_SHORT);
        }else {
            submitFeedback();
        }
    }
    public void submitFeedback() {
        JSONObject submitBody = new JSONObject();
        try {
            // Tags are joined with commas. Advice and email are sent as typed, possibly empty, and
            // the login name goes in phoneNumber.
            submitBody.put("evaluateTags", org.apache.commons.lang3.StringUtils.join(selectedTags,','));
            submitBody.put("evaluateContent", mEtAdvice.getText().toString());
            submitBody.put("apkVersionName", AppInfo.getVersionName(this));
            submitBody.put("email", mEtEmail.getText().toString());
            submitBody.put("appId", AppInfo.getAppId(this));
            submitBody.put("phoneNumber", UserInfoManager.getInstance(getApplicationContext()).getLoginName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InfiniteAsyncTask<Void, Void, Boolean> task = new FeedbackTask(this, submitBody.toString(), finishCallback).startWork();
        getOnDestoryCencelHelper().add(task);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the state from the button itself, which matches isChecked here. Two boxes with the
        // same label would share one entry, so unticking either one removes it.
        if (buttonView.isChecked()) {
            selectedTags.add(buttonView.getText().toString());
        } else {
            selectedTags.remove(buttonView.getText().toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softfeedback);
        StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        ButterKnife.bind(this);
        // Cancel closes the screen without submitting.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listeners are attached after bind because the checkbox fields are null before it.
        mCheckbox1.setOnCheckedChangeListener(this);
        mCheckbox2.setOnCheckedChangeListener(this);
        mCheckbox3.setOnCheckedChangeListener(this);
        mCheckbox4.setOnCheckedChangeListener(this);
        mCheckbox5.setOnCheckedChangeListener(this);
        mCheckbox6.setOnCheckedChangeListener(this);
    }
    /**
     * Static, so the task holds no hidden reference to the activity; the finish callback is kept
     * only through a weak reference.
     */
    private static final class FeedbackTask extends LoadingAsyncTask2<Void, Void, Boolean> {

        @SuppressLint("StaticFieldLeak")
        private final Context appContext;
        private final String content;
        private final WeakReference<Runnable> callbackRef;

        FeedbackTask(Context context, String content, Runnable callback) {
            super(context, "正在提交...");
            appContext = context;
            this.content = content;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Boolean runInBackground(Void... params) {
            // The Boolean returned by SubmitAdviceTask.submit, sent with the JSON content and the
            // login name, becomes the task's result.
            return new SubmitAdviceTask(context, content, UserInfoManager.getInstance(context).getLoginName()).submit();
        }

        @Override
        protected void onTaskResult(Boolean result) {
            // A null or false result counts as failure. In both cases the callback runs
            // afterwards, so the screen closes unless the Runnable has been collected.
            if (result != null && result) {
                ToastUtil.show(appContext, "反馈成功，感谢您的支持");
            } else {
                ToastUtil.show(appContext, "反馈失败，请稍后再试");
            }
            if (callbackRef.get() != null) {
                callbackRef.get().run();
            }
        }
    }
}
