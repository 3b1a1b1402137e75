/*
 * Fluent builder for the status header of the one-yuan purchase pages. The setters only record
 * values, and build inflates status_view_builder and shows or hides each part from what was
 * recorded. The stage line appears only after setStage. The progress line appears only after
 * setProgress, and only while the status is not drawn. The builder holds no views, so build can be
 * called again to get a fresh view from the same settings.
 */
package com.tellenix.ui.view.status;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 构建一元购页面顶部的活动状态视图：期号、标题、参与进度、开奖信息与操作按钮。
 * <p>
 * The int "style" taken by the stage and progress setters picks the text size of that line: 1 for
 * the event list page (large), 2 for the stage detail page (regular). Parts never set stay hidden.
 */
public class StatusViewBuilder {

    /**
     * 活动进行中 / 已开奖
     */
    public static final int STATUS_RUNNING = 1, STATUS_DRAWN = 2;

    /**
     * Used as the inflation context in build.
     */
    private final Activity activity;

    private int type;
    private int status = STATUS_RUNNING;

    /**
     * Boxed so that null can mean no stage was set, which hides the stage line; a stage number of
     * 0 still shows.
     */
    private Integer stageNo;
    private int stageStyle = 1;

    /**
     * For this and the other drawable fields, a resource id of 0 means no image and hides the
     * matching ImageView in build.
     */
    @DrawableRes
    private int imageRes;
    @DrawableRes
    private int ruleImageRes;
    @DrawableRes
    private int backgroundRes;
    @DrawableRes
    private int iconRes;

    private CharSequence title;
    private CharSequence subtitle;

    private String eventName;
    private int peopleNum;
    private int joinedCount;
    private int progressStyle = 1;
    /**
     * Set only by setProgress. It gates the progress line on its own, so the line shows even when
     * both counts are 0.
     */
    private boolean showProgress;

    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private boolean hideAction;

    private boolean showLuckyInfo;
    private int luckyCode;
    private String luckyUser;
    private int luckyUserJoinCount;
    private long luckyTime;

    private boolean winner;

    public StatusViewBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 1 一元购活动页，2 一期的详情页
     */
    public StatusViewBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public StatusViewBuilder setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * After this call stageNo is non-null, so build always shows the stage line with text sized by
     * style.
     */
    public StatusViewBuilder setStage(int stageNo, int style) {
        this.stageNo = stageNo;
        this.stageStyle = style;
        return this;
    }

    public StatusViewBuilder setStageNo(int stageNo, int style) {
        return setStage(stageNo, style);
    }

    public StatusViewBuilder setImage(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public StatusViewBuilder setRuleImage(@DrawableRes int ruleImageRes) {
        this.ruleImageRes = ruleImageRes;
        return this;
    }

    public StatusViewBuilder setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public StatusViewBuilder setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public StatusViewBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public StatusViewBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * 活动名称与参与进度(已参与人次/开奖所需人次)
     */
    public StatusViewBuilder setEventInfo(String eventName, int peopleNum, int joinedCount, int style) {
        return setProgress(eventName, peopleNum, joinedCount, style);
    }

    public StatusViewBuilder setProgress(String eventName, int peopleNum, int joinedCount, int style) {
        this.eventName = eventName;
        this.peopleNum = peopleNum;
        this.joinedCount = joinedCount;
        this.progressStyle = style;
        this.showProgress = true;
        return this;
    }

    /**
     * Clears an earlier hideActionButton, so whichever of the two is called last decides.
     */
    public StatusViewBuilder setAction(CharSequence text, View.OnClickListener listener) {
        this.actionText = text;
        this.actionListener = listener;
        this.hideAction = false;
        return this;
    }

    /**
     * Hides the button even when setAction gave it text and a listener.
     */
    public StatusViewBuilder hideActionButton() {
        this.hideAction = true;
        return this;
    }

    /**
     * 开奖信息
     *
     * @param luckyCode      中奖号码
     * @param luckyUser      中奖用户
     * @param joinCount      中奖用户本期参与的次数
     * @param luckyTime      中奖用户参与的时间(毫秒)
     */
    public StatusViewBuilder setLuckyInfo(int luckyCode, String luckyUser, int joinCount, long luckyTime) {
        // A luckyTime of 0 or less leaves the participation-time line out of the built text.
        this.showLuckyInfo = true;
        this.luckyCode = luckyCode;
        this.luckyUser = luckyUser;
        this.luckyUserJoinCount = joinCount;
        this.luckyTime = luckyTime;
        return this;
    }

    /**
     * 当前用户就是中奖用户
     */
    public StatusViewBuilder markAsWinner() {
        this.winner = true;
        return this;
    }

    public View build() {
        // Inflated without a parent, so the root's XML layout params are not applied and the
        // caller must add the view to its own container.
        View view = LayoutInflater.from(activity).inflate(R.layout.status_view_builder, null, false);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }

        ImageView ivImage = view.findViewById(R.id.iv_image);
        showImage(ivImage, imageRes);
        showImage((ImageView) view.findViewById(R.id.iv_rule), ruleImageRes);
        showImage((ImageView) view.findViewById(R.id.iv_icon), iconRes);

        TextView tvStage = view.findViewById(R.id.tv_stage);
        // Formatted with the default locale, so stage 12 reads 第12期 with that locale's digits.
        if (stageNo != null) {
            tvStage.setVisibility(View.VISIBLE);
            tvStage.setText(String.format(Locale.getDefault(), "第%d期", stageNo));
            applyStyle(tvStage, stageStyle);
        } else {
            tvStage.setVisibility(View.GONE);
        }

        showText((TextView) view.findViewById(R.id.tv_title), title);
        showText((TextView) view.findViewById(R.id.tv_subtitle), subtitle);

        TextView tvProgress = view.findViewById(R.id.tv_progress);
        ProgressBar pbProgress = view.findViewById(R.id.pb_progress);
        // Progress is hidden once the status is STATUS_DRAWN, even if setProgress was called.
        if (showProgress && status != STATUS_DRAWN) {
            tvProgress.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
            // The maximum is at least 1, and the progress is capped at it. peopleNum 100 with
            // joinedCount 30 fills 30 of 100. peopleNum 0 with joinedCount 3 gives max 1 and
            // progress 1, while the text still reads 3/0.
            pbProgress.setMax(Math.max(peopleNum, 1));
            pbProgress.setProgress(Math.min(joinedCount, Math.max(peopleNum, 1)));
            // A null event name becomes an empty string, leaving the two spaces in front of 已参与.
            tvProgress.setText(String.format(Locale.getDefault(), "%s  已参与%d/%d人次",
                    eventName == null ? "" : eventName, joinedCount, peopleNum));
            applyStyle(tvProgress, progressStyle);
        } else {
            tvProgress.setVisibility(View.GONE);
            pbProgress.setVisibility(View.GONE);
        }

        TextView tvLuckyInfo = view.findViewById(R.id.tv_lucky_info);
        if (showLuckyInfo) {
            tvLuckyInfo.setVisibility(View.VISIBLE);
            StringBuilder info = new StringBuilder()
                    .append("中奖号码：").append(luckyCode)
                    .append("\n中奖用户：").append(StringUtils.formatUserName(luckyUser))
                    .append("（本期参与").append(luckyUserJoinCount).append("次）");
            // The time line is added only for a positive timestamp, formatted as yyyy-MM-dd
            // HH:mm:ss in the device's default time zone.
            if (luckyTime > 0) {
                info.append("\n参与时间：")
                        .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(luckyTime)));
            }
            tvLuckyInfo.setText(info);
        } else {
            tvLuckyInfo.setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_winner).setVisibility(winner ? View.VISIBLE : View.GONE);

        Button btnAction = view.findViewById(R.id.btn_action);
        // The button shows only when it has text and was not hidden. A null listener still leaves
        // it visible, and a tap then does nothing.
        if (hideAction || TextUtils.isEmpty(actionText)) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(actionText);
            btnAction.setOnClickListener(actionListener);
        }
        return view;
    }

    /**
     * Shared rule for optional images: an id of 0 hides the view with GONE, so the layout closes
     * the gap.
     */
    private static void showImage(ImageView imageView, @DrawableRes int res) {
        if (res != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(res);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the view rather than showing a blank line.
     */
    private static void showText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Style 1 gives 16 sp, and every other style, including 2, gives 14 sp.
     */
    private static void applyStyle(TextView textView, int style) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 1 ? 16 : 14);
    }
}
