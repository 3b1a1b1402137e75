/*
 * Builds the answer-input view for one topic and keeps its option buttons in step with the topic's
 * stored user answer. createView picks a layout by the topic's UI type: 1 gives checkboxes plus a
 * separate submit button, 2 gives a text field plus a submit button, and any other value gives a
 * radio group where clicking an option submits at once. The choice builders fill optionButtons,
 * and showResult walks that list by index to restyle each option and to turn clicks on or off.
 * Option index i always maps to the label OPTION_LABELS[i], so option order must match the letters
 * stored in answers. Submission leaves this class only through SubmitListener.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellenix.bean.TopicEntity;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class TopicViewFactory {
    public static final String TAG = "TopicViewFactory";
    /**
     * Display states for one option, chosen in showResult and turned into a drawable and a text
     * color by applyDrawable and applyTextColor.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SELECTED = 1;
    private static final int STATE_CORRECT = 2;
    private static final int STATE_WRONG = 3;
    // 选项标签 A、B、C...
    public static final String[] OPTION_LABELS = new String[25];
    private final SubmitListener submitListener;
    private final Context context;
    private final TopicEntity topic;
    private final TopicTextParser optionRenderer;
    private final TopicDrawables drawableFactory;
    private final boolean nightMode;
    /**
     * Options in display order; list index, view id and label index are the same number. The
     * choice builders clear it first, so it holds only the last built view's buttons; the fill-in
     * builder neither clears nor fills it.
     */
    private final List<CompoundButton> optionButtons = new ArrayList<>();
    /**
     * Stays null for single choice, which has no submit button, so showResult checks it before
     * use.
     */
    private View submitButton;

    static {
        for (int i = 0; i < 25; i++) {
            OPTION_LABELS[i] = String.valueOf((char) (i + 'A'));
        }
    }

    public TopicViewFactory(Context context, TopicEntity topic, boolean nightMode,
                            TopicTextParser topicTextParser, @NonNull SubmitListener submitListener) {
        this.context = context;
        this.topic = topic;
        this.optionRenderer = topicTextParser;
        this.drawableFactory = new TopicDrawables(context.getApplicationContext());
        this.nightMode = nightMode;
        this.submitListener = submitListener;
    }

    private RadioGroup createSingleChoiceView(TopicEntity topicEntity) {
        optionButtons.clear();
        RadioGroup radioGroup = (RadioGroup) View.inflate(context, R.layout.single_choice_view, null);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                int checkedId = 0;
                for (int i = 0; i < optionButtons.size(); i++) {
                    if (optionButtons.get(i).isChecked()) {
                        checkedId = i;
                        topicEntity.setUserAnswerAndMarkModify(OPTION_LABELS[checkedId]);
                    }
                }
            }
        });

        for (int i = 0; i < topicEntity.getOptions().size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.single_radiobuttons, null);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The id equals the option index, which RadioGroup uses to track the checked child.
            radioButton.setId(i);
            // Restores any answer saved earlier so a revisited topic shows its previous pick.
            radioButton.setChecked(topicEntity.isUserAnswerIncludeOption(OPTION_LABELS[i]));
            optionRenderer.setTextWithImages(radioButton, topicEntity.getOptions().get(i), false);
            radioGroup.addView(radioButton);
            // A CompoundButton toggles its checked state before running its click listener, so the
            // answer is already recorded when onSubmit runs.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitListener.onSubmit();
                }
            });
            optionButtons.add(radioButton);
        }
        return radioGroup;
    }

    /**
     * Normal and selected share the themed colors for night or day; correct and wrong use fixed
     * opaque colors.
     */
    private void applyTextColor(CompoundButton compoundButton, int state) {
        switch (state) {
            case STATE_NORMAL:
            case STATE_SELECTED:
                compoundButton.setTextColor(drawableFactory.textColors(nightMode));
                break;
            case STATE_CORRECT:
                compoundButton.setTextColor(0xFF97C632);
                break;
            case STATE_WRONG:
                compoundButton.setTextColor(0xFFF75266);
                break;
        }
    }

    /**
     * Checkboxes get the round drawable family and every other button the circle family; the index
     * goes to the factory with the night flag where the state uses it.
     */
    private void applyDrawable(CompoundButton compoundButton, int index, int state) {
        Drawable drawable = null;
        boolean isRadioButton = !(compoundButton instanceof CheckBox);
        switch (state) {
            case STATE_NORMAL:
                drawable = isRadioButton ? drawableFactory.circleSelector(nightMode, index) : drawableFactory.roundSelector(nightMode, index);
                break;
            case STATE_SELECTED:
                drawable = isRadioButton ? drawableFactory.circleGraySelector(nightMode, index) : drawableFactory.roundGraySelector(nightMode, index);
                break;
            case STATE_CORRECT:
                drawable = isRadioButton ? drawableFactory.circleGrayBackground(index) : drawableFactory.roundGrayBackground(index);
                break;
            case STATE_WRONG:
                drawable = isRadioButton ? drawableFactory.circleBackground(index) : drawableFactory.roundBackground(index);
                break;
        }
        // Sets only the left drawable and clears the other three.
        compoundButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private View createMultiChoiceView(TopicEntity te) {
        optionButtons.clear();
        View answerView = View.inflate(context, R.layout.vtype_answer_view, null);
        LinearLayout llAnswerContainer = (LinearLayout) answerView.findViewById(R.id.ll_answer_container);
        submitButton = answerView.findViewById(R.id.ib_submit);
        // Submit starts enabled only if the topic already has an answer from before.
        submitButton.setEnabled(te.userHasAnswer());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitListener.onSubmit();
            }
        });

        for (int i = 0; i < te.getOptions().size(); i++) {
            CheckBox checkbox = (CheckBox) View.inflate(context, R.layout.vtype_checkboxs, null);
            llAnswerContainer.addView(checkbox);
            optionButtons.add(checkbox);
            checkbox.setChecked(te.isUserAnswerIncludeOption(OPTION_LABELS[i]));
            checkbox.setId(i);
            optionRenderer.setTextWithImages(checkbox, te.getOptions().get(i), false);

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int id = compoundButton.getId();
                    optionButtons.get(id).setChecked(isChecked);
                    // Rebuilds the whole answer from every box rather than just the changed one;
                    // with A and C checked, A and C are added and B and D removed.
                    for (int i = 0; i < optionButtons.size(); i++) {
                        CheckBox checkBox = (CheckBox) optionButtons.get(i);
                        if (checkBox.isChecked()) {
                            te.addUserAnswer(OPTION_LABELS[i]);
                        } else {
                            te.removeUserAnswer(OPTION_LABELS[i]);
                        }
                    }
                    // Submit stays disabled while no option is checked.
                    submitButton.setEnabled(te.userHasAnswer());
                }
            });
        }
        return answerView;
    }

    private View createFillInView(final TopicEntity te) {
        View view = View.inflate(context, R.layout.analysis_view, null);
        EditText etFillIn = (EditText) view.findViewById(R.id.analysis_fillin);
        // Restores the saved answer before the watcher is attached, so this fill does not mark the
        // topic modified.
        etFillIn.setText(te.getUserAnswer());

        submitButton = view.findViewById(R.id.ib_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitListener.onSubmit();
            }
        });

        etFillIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence ch, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence ch, int i, int i1, int i2) {
                // Stores the text on each keystroke; empty or null text is stored as "".
                te.setUserAnswerAndMarkModify(TextUtils.isEmpty(ch) ? "" : ch.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return view;
    }

    /**
     * Builds the view for the topic given to the constructor; call it before showResult so
     * optionButtons and submitButton belong to this view.
     */
    public View createView() {
        LogUtil.log("TopicEntity", "TopicEntity" + topic);
        View view;
        switch (topic.getUiType()) {
            case 1: // 多选题目
                view = createMultiChoiceView(topic);
                break;
            case 2: // 填空题目
                view = createFillInView(topic);
                break;
            default: // 单选题目
                view = createSingleChoiceView(topic);
        }
        // Starts every option in the normal style, clickable, with any submit button visible.
        showResult(false);
        return view;
    }

    public void onResultModeChanged(boolean resultMode) {
    }

    /**
     * In result mode, the right answer containing the label wins first; otherwise a pick by the
     * user is wrong and anything else stays plain. With right answer "AC" and user pick "B", A and
     * C become correct, B wrong and D selected.
     */
    public void showResult(boolean resultMode) {
        for (int i = 0; i < optionButtons.size(); i++) {
            CompoundButton compoundButton = optionButtons.get(i);
            // Result mode makes the options unclickable so the shown answer cannot change.
            compoundButton.setClickable(!resultMode);
            String index = OPTION_LABELS[i];
            int state;
            if (resultMode) {
                boolean correct = topic.getRightAnswer().contains(index);
                if (correct) {
                    state = STATE_CORRECT;
                } else {
                    boolean wrong = topic.isUserAnswerIncludeOption(OPTION_LABELS[i]);
                    if (wrong) {
                        state = STATE_WRONG;
                    } else {
                        state = STATE_SELECTED;
                    }
                }
            } else {
                state = STATE_NORMAL;
            }
            applyDrawable(compoundButton, i, state);
            applyTextColor(compoundButton, state);
        }
        if (submitButton != null) {
            // Submit is hidden while results are shown and shown again when leaving result mode.
            submitButton.setVisibility(resultMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Receives each submit request from a radio click or a submit button.
     */
    public interface SubmitListener {
        void onSubmit();
    }
}
