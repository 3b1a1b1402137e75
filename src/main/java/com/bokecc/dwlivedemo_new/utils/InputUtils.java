/*
 * Small UI helpers: one shows a short toast, and two overloads report whether every given input
 * field holds non-blank text, treating EditText widgets and LoginLineLayout rows alike by trimming
 * their text and comparing it with the empty string.
 */
package com.bokecc.dwlivedemo_new.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.bokecc.dwlivedemo_new.view.LoginLineLayout;

public class InputUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops at the first blank field; with no arguments the loop never runs and the result is
     * true.
     */
    public static boolean allFilled(EditText... editTexts) {
        boolean filled = true;
        for (int i = 0, N = editTexts.length; i < N; i++) {
            Editable text = editTexts[i].getEditableText();
            String s = text.toString().trim();
            if ("".equals(s)) {
                filled = false;
                break;
            }
        }
        return filled;
    }

    public static boolean allFilled(LoginLineLayout... linearLayouts) {
        boolean filled = true;
        for (int i = 0, N = linearLayouts.length; i < N; i++) {
            String s = linearLayouts[i].getText().trim();
            if ("".equals(s)) {
                filled = false;
                break;
            }
        }
        return filled;
    }
}
