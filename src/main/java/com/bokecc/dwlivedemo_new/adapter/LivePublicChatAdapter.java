/*
 * Shows chat messages in a RecyclerView. setMessages copies the given list into the adapter's own
 * list and asks for a full redraw, and each bound row reads its message by position from that
 * copy. Every row uses the same layout, and the view holder looks up its name and message views
 * once, when the row is created.
 */
package com.bokecc.dwlivedemo_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.dwlivedemo_new.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import tellenix.bokercc.EmojiFormatter;

/**
 * The public chat list: each row shows the sender's name and the message, with its emoji codes
 * drawn as pictures.
 */
public class LivePublicChatAdapter extends RecyclerView.Adapter<LivePublicChatAdapter.ChatViewHolder> {

    private final Context context;
    /**
     * The adapter's own list of messages. Changing the caller's list later does not change the
     * rows until setMessages is called again.
     */
    private final List<ChatMessage> messages = new ArrayList<>();

    public LivePublicChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown messages with the given ones.
     */
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages.clear();
        // A null list leaves the adapter empty instead of failing.
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_portrait_chat_single_other, parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.name.setText(message.getUserName());
        // A null message text becomes an empty string before it is wrapped in a SpannableString
        // for emoji formatting.
        String content = message.getMessage() == null ? "" : message.getMessage();
        holder.content.setText(EmojiFormatter.format(context, new SpannableString(content)));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        ChatViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.pc_chat_single_name);
            content = (TextView) itemView.findViewById(R.id.pc_chat_single_msg);
        }
    }
}
