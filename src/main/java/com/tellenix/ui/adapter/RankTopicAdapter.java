/*
 * Shows one page of ranked topics as numbered rows. The first three ranks get an accent colour,
 * and each subject is rendered through a TopicTextParser, which can place images in the text. The
 * parser is created lazily in onCreateViewHolder because it needs a Context, and it must exist
 * before any bind. A tap starts QuestionIdsTopicPerformer with the whole page's id string and the
 * tapped row's adapter position as the starting index. The order of topics must therefore match
 * the order of ids in questionIds.
 */
package com.tellenix.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.business.topic.TopicTextParser;
import com.tellenix.business.topic.topicModePerformers.QuestionIdsTopicPerformer;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 高频考点的一页排行：名次和题干。点击一题，从这一题开始在答题页中依次查看整页的题目。
 */
public class RankTopicAdapter extends RecyclerView.Adapter<RankTopicAdapter.RankHolder> {

    private final List<FavoriteTopicInfo> topics;
    /**
     * 整页题目的 id，以逗号分隔，按名次排列
     */
    private final String questionIds;
    /**
     * 错题排行（true）或收藏排行（false）
     */
    private final boolean errorRank;

    /**
     * Stays null until the first holder is created. onBindViewHolder depends on that, and
     * RecyclerView always creates a holder before binding it.
     */
    private TopicTextParser textParser;

    public RankTopicAdapter(List<FavoriteTopicInfo> topics, String questionIds, boolean errorRank) {
        this.topics = topics;
        this.questionIds = questionIds;
        this.errorRank = errorRank;
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (textParser == null) {
            textParser = new TopicTextParser(parent.getContext());
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_topic_adapter_item, parent, false);
        return new RankHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RankHolder holder, int position) {
        FavoriteTopicInfo topic = topics.get(position);
        // Position 0 shows "1", position 9 shows "10".
        holder.tvRank.setText(String.valueOf(position + 1));
        // 前三名用强调色：错题排行为红色，收藏排行为蓝色
        int accent = errorRank ? Color.parseColor("#e74c3c") : Color.parseColor("#297be8");
        // Positions 0, 1 and 2 get the accent; from 3 on the rank is gray. The colour is set on
        // every bind so a recycled row loses its old accent.
        holder.tvRank.setTextColor(position < 3 ? accent : Color.parseColor("#7a7a7a"));
        textParser.setTextWithImages(holder.tvSubject, topic.getTestSubject(), false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of capturing the bound position,
                // because rows can move after binding. NO_POSITION means the row is being removed
                // or its data changed without a new layout, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    QuestionIdsTopicPerformer.start(v.getContext(), questionIds, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final TextView tvSubject;

        RankHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvSubject = itemView.findViewById(R.id.tv_rank_subject);
        }
    }
}
