/*
 * Landscape chat panel that accepts every ChatReplayListener call and ignores it. Each method has
 * an empty body, so messages, progress updates, the user id and visibility requests have no effect
 * on this view.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.List;

public class ReplayLandscapeChatView extends LinearLayout implements ChatReplayListener {
    public ReplayLandscapeChatView(Context context) {
        this(context, null);
    }

    public ReplayLandscapeChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, passing null attributes and a zero default style
     * where they lack them.
     */
    public ReplayLandscapeChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void clearMessages() {

    }

    @Override
    public void updateProgress(long currentTime, long duration) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void addMessages(List<ReplayChatMsg> msgList) {

    }

    @Override
    public void setChatVisible(boolean chatVisible) {

    }
}
