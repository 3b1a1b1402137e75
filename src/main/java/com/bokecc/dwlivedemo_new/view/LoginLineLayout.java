/*
 * Builds a single-line text field in code that fills the row's width, and gives callers its
 * current text through getText.
 */
package com.bokecc.dwlivedemo_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One input line of a login form.
 */
public class LoginLineLayout extends LinearLayout {

    private final EditText editText;

    public LoginLineLayout(Context context) {
        this(context, null);
    }

    public LoginLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // A single line keeps Enter from adding line breaks to the typed value.
        editText.setSingleLine();
        // Zero width with weight 1 lets the field take all the free width of the row.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The text typed into the line.
     */
    public String getText() {
        // Returns an empty string, not null, when nothing has been typed.
        return editText.getText().toString();
    }
}
