/*
 * Lets the user report a problem with one question: the user ticks one or more of six tag
 * checkboxes and may add text. Submitting packs the tags, text, app version name, question id and
 * login name into JSON. SubmitTask then sends it through SubmitAdviceTask. Whatever the outcome,
 * it shows a toast and runs finishCallback, which closes the activity. The question id arrives as
 * the "questionId" extra, which start puts into the intent.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.global.UserInfoManager;
import com.tellenix.net.task.SubmitAdviceTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.AppInfo;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicFeedBackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.et_advice)
    AppCompatEditText mEtAdvice;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.checkbox_1)
    AppCompatCheckBox mCheckbox1;
    @BindView(R.id.checkbox_2)
    AppCompatCheckBox mCheckbox2;
    @BindView(R.id.checkbox_3)
    AppCompatCheckBox mCheckbox3;
    @BindView(R.id.checkbox_4)
    AppCompatCheckBox mCheckbox4;
    @BindView(R.id.checkbox_5)
    AppCompatCheckBox mCheckbox5;
    @BindView(R.id.checkbox_6)
    AppCompatCheckBox mCheckbox6;

    /**
     * Holds the text of each checked box. Being a set, a label appears once, and its iteration
     * order decides the order in the joined string.
     */
    private final Set<String> selectedTags = new HashSet<>();

    /**
     * Read from the intent in onCreate; it is 0 when the extra is missing.
     */
    private long questionId;

    public static void start(Context context, long questionId) {
        Intent starter = new Intent(context, TopicFeedBackActivity.class);
        starter.putExtra("questionId", questionId);
        context.startActivity(starter);
    }

    /**
     * SubmitTask holds this only weakly; this field keeps it alive for as long as the activity
     * exists.
     */
    private final Runnable finishCallback = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public void submitFeedback() {
        JSONObject json = new JSONObject();
        try {
            // Ticking boxes labelled A and B sends "A,B" or "B,A", depending on set order. An
            // empty set never gets here because onclick rejects it.
            json.put("evaluateTags", org.apache.commons.lang3.StringUtils.join(selectedTags, ','));
            json.put("evaluateContent", mEtAdvice.getText().toString());
            json.put("apkVersionName", AppInfo.getVersionName(this));
            json.put("questionId", questionId);
            json.put("phoneNumber", UserInfoManager.getInstance(getApplicationContext()).getLoginName());
        } catch (JSONException e) {
            // On failure the JSON keeps whatever fields were put before the exception and is still
            // sent.
            e.printStackTrace();
        }
        SubmitTask task = new SubmitTask(this, String.valueOf(questionId), json.toString(), finishCallback);

        task.startWork();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox label itself is the submitted tag, so changing the label text in the layout
        // changes what is sent.
        if (buttonView.isChecked()) {
            selectedTags.add(buttonView.getText().toString());
        } else {
            selectedTags.remove(buttonView.getText().toString());
        }
    }

    /**
     * A static class, so it holds no implicit reference to the activity. It reaches back only
     * through the weakly held runnable.
     */
    private static class SubmitTask extends com.tellenix.net.async.LoadingAsyncTask2<Void, Void, Boolean> {
        private String questionId;
        private String text;
        private final WeakReference<Runnable> activityRef;

        public SubmitTask(Context context, String questionId, String text, Runnable activityInterface) {
            super(context, "正在提交...");
            this.questionId = questionId;
            this.text = text;
            activityRef = new WeakReference<>(activityInterface);
        }

        @Override
        protected Boolean runInBackground(Void... params) {
            // Sends the question id, the JSON text and getUsername2 through SubmitAdviceTask. Its
            // Boolean return decides the toast in onTaskResult.
            return new SubmitAdviceTask(context, questionId, text, UserInfoManager.getInstance(context).getUsername2())
                    .submit();

        }

        @Override
        protected void onTaskResult(Boolean aBoolean) {
            // Null and false both count as failure.
            if (aBoolean == null || !aBoolean) {
                ToastUtil2.showMessage("提交失败，请稍后再试", 0);
            } else {
                ToastUtil2.showMessage("反馈成功，感谢您的支持", 0);
            }
            // The activity closes after success and failure alike. This is skipped if the runnable
            // has already been collected.
            if (null != activityRef.get()) {
                activityRef.get().run();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicfeedback);
        ButterKnife.bind(this);
        // Falls back to 0L when the activity was opened without start.
        questionId = getIntent().getLongExtra("questionId", 0L);
        mCheckbox1.setOnCheckedChangeListener(this);
        mCheckbox2.setOnCheckedChangeListener(this);
        mCheckbox3.setOnCheckedChangeListener(this);
        mCheckbox4.setOnCheckedChangeListener(this);
        mCheckbox5.setOnCheckedChangeListener(this);
        mCheckbox6.setOnCheckedChangeListener(this);
        // Cancel closes the page without sending anything.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onclick() {

        // At least one tag is required; typed text alone is not enough to submit.
        if (selectedTags.isEmpty()) {
            ToastUtil2.showPrompt("请选择错误类型", 0);
            return;
        }
        submitFeedback();
    }
}
