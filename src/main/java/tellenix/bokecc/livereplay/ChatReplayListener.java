/*
 * Callback contract through which replay code drives a chat panel: clearing it, reporting playback
 * progress, adding message batches, setting the viewer's id and toggling visibility.
 */
package tellenix.bokecc.livereplay;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.List;

public interface ChatReplayListener {


    /**
     * 清除全部消息
     */
    void clearMessages();

    //当前的播放进度，方便处理消息
    void updateProgress(long currentTime, long duration);


    void setUserId(String userId);

    void addMessages(List<ReplayChatMsg> messageList);

    //通过变量控制什么时候显示聊天栏
    void setChatVisible(boolean chatVisible);
}
