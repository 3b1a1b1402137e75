/*
 * Builds its text field and send button in code and keeps two pieces of state. mSending blocks a
 * second send until the owner calls setSendFinish. mLastContent is the trimmed text of the last
 * attempted send, which resend replays. Every text change and every change of sending state goes
 * through updateSendButton, which sets both the enabled state and the colour. The listener is
 * asked on each send, first through enableSend and then through onSend.
 */
package com.tellenix.contract.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The input bar under a comment list: a text field and a send button. A comment is sent only when
 * it is not blank and the listener allows it; while it is being sent the button is disabled. The
 * owner reports the result with {@link #setSendFinish(boolean)}: on success the field is cleared,
 * on failure the text stays and {@link #resend()} sends it again.
 */
public class CommentEditLayout extends LinearLayout {
    private final EditText mEditText;
    private final TextView mSendButton;
    private OnEditListener mOnEditListener;
    /**
     * True from just before onSend is called until setSendFinish. While it is true the button is
     * disabled and send returns at once.
     */
    private boolean mSending;
    /**
     * Set when a send starts and cleared only on success, so after a failure resend still has the
     * text.
     */
    private String mLastContent;

    public CommentEditLayout(Context context) {
        this(context, null);
    }

    public CommentEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        mEditText = new EditText(context);
        mEditText.setHint("说说你的看法");
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setMaxLines(4);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSendButton = new TextView(context);
        mSendButton.setText("发送");
        mSendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSendButton.setGravity(Gravity.CENTER);
        mSendButton.setPadding(dp(12), dp(6), dp(12), dp(6));
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw field text; send does the trimming.
                send(mEditText.getText().toString());
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the colour follows whether the field holds
                // non-blank text.
                updateSendButton();
            }
        });
        // Sets the initial look: with an empty field the button is enabled but grey.
        updateSendButton();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateSendButton() {
        // Blankness affects only the colour. A grey button still accepts clicks when not sending,
        // and send then shows the empty-input toast.
        boolean hasText = !TextUtils.isEmpty(mEditText.getText().toString().trim());
        mSendButton.setEnabled(!mSending);
        // Blue only when there is non-blank text and nothing is being sent; grey otherwise.
        mSendButton.setTextColor(hasText && !mSending ? 0xFF297BE8 : 0xFFB5B5B5);
    }

    private void send(String text) {
        if (mSending) {
            return;
        }
        // A null text is treated as empty, and surrounding whitespace is dropped before the check.
        String content = text == null ? "" : text.trim();
        if (content.isEmpty()) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no listener, or when it refuses, the send is dropped silently. The content is not
        // stored, so resend cannot replay it.
        if (mOnEditListener == null || !mOnEditListener.enableSend()) {
            return;
        }
        // The text and the sending flag are set before onSend. A listener that reports its result
        // synchronously through setSendFinish, from inside onSend, therefore leaves the final
        // state, not one overwritten afterwards.
        mLastContent = content;
        mSending = true;
        updateSendButton();
        mOnEditListener.onSend(content);
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        mOnEditListener = onEditListener;
    }

    /**
     * The comment was sent (true) or failed (false).
     */
    public void setSendFinish(boolean success) {
        // Cleared on both outcomes, so the button is enabled again after a failure too.
        mSending = false;
        if (success) {
            mLastContent = null;
            // Setting the text fires afterTextChanged, which greys the button; on failure the
            // typed text is kept.
            mEditText.setText(null);
            mEditText.clearFocus();
            // Hides the soft keyboard when the service is available; a null service is skipped.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
        updateSendButton();
    }

    /**
     * Sends the comment that failed last time again.
     */
    public void resend() {
        // Replays the stored text, not the field's current text. If the user edits the field after
        // a failure, resend still sends the old content. Nothing happens after a success or before
        // the first send.
        if (mLastContent != null) {
            send(mLastContent);
        }
    }

    public void setHintMessage(String hint) {
        // A null or empty hint restores the default prompt.
        mEditText.setHint(TextUtils.isEmpty(hint) ? "说说你的看法" : hint);
    }

    public interface OnEditListener {
        /**
         * Asked before sending; false stops the send (e.g. the user must log in first).
         */
        boolean enableSend();

        void onSend(String content);
    }
}
