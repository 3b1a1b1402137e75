/*
 * Shows replay chat messages in a RecyclerView using three row kinds: the current user's own
 * messages, other users' messages, and system broadcasts. getItemViewType picks the kind from each
 * message's user id and name. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the text in the same way. Messages are replaced as a whole through
 * setMessages or emptied with clear, and each of these refreshes the entire list.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import tellenix.bokercc.EmojiFormatter;

public class ReplayChatAdapter extends RecyclerView.Adapter {
    /**
     * View type values returned by getItemViewType and read in createChatViewHolder and
     * bindChatViewHolder.
     */
    private static final int TYPE_SELF = 1;
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_BROADCAST = 2;
    private final List<ReplayChatMsg> messages = new ArrayList<>();
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;
    private final String currentUserId;

    public ReplayChatAdapter(@NonNull String currentUserId) {
        // Rejects a null id with an exception, so currentUserId can always be compared against
        // message ids.
        org.apache.commons.lang3.Validate.notNull((Object) currentUserId);
        this.currentUserId = currentUserId;
    }

    /**
     * The self and other types get their own layouts, and any other value, including
     * TYPE_BROADCAST, gets the broadcast layout. All three are wrapped in the same holder type.
     */
    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        ChatViewHolder chatViewHolder;
        if (viewType == TYPE_SELF) {
            View itemView = inflater.inflate(R.layout.live_portrait_chat_single_self, parent, false);
            chatViewHolder = new ChatViewHolder(itemView);
        } else if (viewType == TYPE_OTHER) {
            View itemView = inflater.inflate(R.layout.live_portrait_chat_single_other, parent, false);
            chatViewHolder = new ChatViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.live_protrait_system_broadcast, parent, false);
            chatViewHolder = new ChatViewHolder(itemView);
        }
        return chatViewHolder;
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the current messages untouched, so clear() is the only way to
     * empty the adapter.
     */
    public void setMessages(List<ReplayChatMsg> messageList) {
        if (CollectionUtils.isNotEmpty(messageList)) {
            messages.clear();
            messages.addAll(messageList);
            notifyDataSetChanged();
        }
    }

    static final class ChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pc_chat_single_msg)
        TextView mContent;
        @BindView(R.id.pc_chat_single_name)
        TextView mName;
        @BindView(R.id.pc_chat_system_broadcast)
        TextView mBroadcast;

        ChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindChatViewHolder(ChatViewHolder holder, int position) {
        ReplayChatMsg message = messages.get(position);
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_BROADCAST) {
            // Broadcast rows show the raw content, without emoji formatting or a name.
            holder.mBroadcast.setText(message.getContent());
        } else if (itemViewType == TYPE_SELF) {
            String content = message.getContent();
            SpannableString mSpannableString = new SpannableString(content);
            // The content is wrapped in a SpannableString and run through EmojiFormatter using the
            // text view's context.
            holder.mContent.setText(EmojiFormatter.format(holder.mContent.getContext(), mSpannableString));
            // The user's own rows always show an empty name.
            holder.mName.setText("");
        } else {
            String content = message.getContent();
            SpannableString mSpannableString = new SpannableString(content);
            holder.mContent.setText(EmojiFormatter.format(holder.mContent.getContext(), mSpannableString));
            holder.mName.setText(message.getUserName());
        }
    }

    /**
     * Returns the backing list itself; changes made through it are not followed by any notify
     * call.
     */
    public List<ReplayChatMsg> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * A message with both user id and user name empty is a broadcast. Otherwise it counts as the
     * user's own message when its id equals currentUserId. For example, with currentUserId "u1", a
     * message from "u1" is TYPE_SELF and one from "u2" is TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        ReplayChatMsg message = messages.get(position);
        // a message without user id and user name is a system broadcast
        return org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) message.getUserId())
                && org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) message.getUserName()) ? TYPE_BROADCAST
                : org.apache.commons.lang3.StringUtils.equals(currentUserId, message.getUserId()) ? TYPE_SELF : TYPE_OTHER;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatViewHolder((ChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }
}
