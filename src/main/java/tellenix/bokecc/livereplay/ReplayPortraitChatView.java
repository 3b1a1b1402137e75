/*
 * Portrait chat panel that shows replay chat messages in a RecyclerView and holds back updates
 * while the reader is scrolled up. setUserId() must run first: it creates the adapter, and
 * clearMessages, updateProgress and addMessages throw until a non-empty id is set. Those calls are
 * passed to a ReplayChatPresenter, which calls back into the inner ChatView. When the list is not
 * at its last item, the new list is kept as pending and a new-message button appears. The pending
 * list is applied when the button is tapped or the user scrolls to the bottom.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ReplayPortraitChatView extends FrameLayout implements ChatReplayListener {
    private RecyclerView chatRecycler;
    private QMUIRoundButton newMessageButton;
    private View emptyPlaceHolder;
    private LinearLayoutManager layoutManager;
    private ReplayChatAdapter adapter;
    /**
     * The latest full message list held back while the user is scrolled up; null or empty means
     * nothing is waiting. Each new batch replaces it rather than appending to it.
     */
    private List<ReplayChatMsg> pendingMessages;

    public ReplayPortraitChatView(Context context) {
        this(context, null);
    }

    public ReplayPortraitChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ReplayPortraitChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.replay_portrait_chat_layout, this);
        emptyPlaceHolder = findViewById(R.id.empty_place_holder);
        chatRecycler = (RecyclerView) findViewById(R.id.chat_container);
        newMessageButton = (QMUIRoundButton) findViewById(R.id.btn_have_new_msg);
        layoutManager = new LinearLayoutManager(getContext());
        chatRecycler.setLayoutManager(layoutManager);
        newMessageButton.setChangeAlphaWhenPress(true);
        newMessageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageButton.setVisibility(GONE);
                // Only a non-empty pending list is applied; either way the view then jumps to the
                // last item.
                if (CollectionUtils.isNotEmpty(pendingMessages)) {
                    adapter.setMessages(pendingMessages);
                }
                chatRecycler.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the last item while the button is shown counts as reading the new
                // messages, so the pending list is applied just as a tap would.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    //滚动到底部，设置有新消息的按钮隐藏
                    if (newMessageButton.getVisibility() == VISIBLE) {
                        newMessageButton.setVisibility(GONE);
                        if (CollectionUtils.isNotEmpty(pendingMessages)) {
                            adapter.setMessages(pendingMessages);
                        }
                    }
                }

            }
        });
    }

    /**
     * Guards the calls that reach the adapter through the presenter, since setUserId is the only
     * place the adapter is created.
     */
    private void checkUserId() {
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) userId)) {
            throw new RuntimeException("please set userId set first ,class OnSetUserId");
        }
    }

    private String userId;

    @Override
    public void clearMessages() {
        checkUserId();
        messageCallback.clearMessages();
    }

    @Override
    public void updateProgress(long currentTime, long duration) {
        checkUserId();
        messageCallback.updateProgress(currentTime, duration);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        // Each call builds a fresh adapter, so calling it again drops the messages shown so far.
        adapter = new ReplayChatAdapter(userId);
        chatRecycler.setAdapter(adapter);
        // The placeholder is toggled only on onChanged notifications, shown when the adapter holds
        // no items and hidden otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (adapter.getItemCount() == 0) {
                    emptyPlaceHolder.setVisibility(VISIBLE);
                } else {
                    emptyPlaceHolder.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void addMessages(List<ReplayChatMsg> msgList) {
        checkUserId();
        messageCallback.addMessages(msgList);
    }

    @Override
    public void setChatVisible(boolean chatVisible) {
        setVisibility(chatVisible ? VISIBLE : GONE);
    }

    /**
     * Created as a field, so it exists before any listener call; its ChatView reads adapter only
     * when called, which is why checkUserId must pass first.
     */
    private final ReplayChatPresenter messageCallback = new ReplayChatPresenter(new ReplayChatPresenter.ChatView() {

        @Override
        public void clearMessages() {
            adapter.clear();
            pendingMessages = null;
            newMessageButton.setVisibility(GONE);
        }

        @Override
        public void showMessages(List<ReplayChatMsg> messageList) {
            // Example: with 20 items and the last visible item at position 12, a new batch is held
            // and the button shown; with the last visible at 19, or an empty adapter, the batch is
            // shown at once and scrolled to the end.
            if (layoutManager.findLastVisibleItemPosition() != adapter.getItemCount() - 1
                    && adapter.getItemCount() != 0) {
                //当前并没有滚动到最底部，且当前的消息列表不为空，显示新消息按钮
                pendingMessages = new ArrayList<>(messageList);
                newMessageButton.setVisibility(VISIBLE);
            } else {
                adapter.setMessages(messageList);
                chatRecycler.scrollToPosition(adapter.getItemCount() - 1);
                pendingMessages = null;
            }
        }
    });


}
