/*
 * Shows quiz records copied into the adapter's own list at construction; a null list gives an
 * empty one. Each row shows a name, a score, correct answers out of total, a duration formatted by
 * DateUtils and the end time. The end time is formatted only when it is positive, and otherwise
 * the text is cleared.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TopicRecordBean;
import com.tellenix.util.DateUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题记录列表：名称、得分、答对题数、用时和交卷时间
 */
public class TopicRecordAdapter extends RecyclerView.Adapter<TopicRecordAdapter.RecordViewHolder> {

    /**
     * Owned copy, never null, and not changed after the constructor.
     */
    private final List<TopicRecordBean.TopicRecordItem> records = new ArrayList<>();

    public TopicRecordAdapter(List<TopicRecordBean.TopicRecordItem> records) {
        if (records != null) {
            this.records.addAll(records);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        TopicRecordBean.TopicRecordItem item = records.get(position);
        // An empty or null test name falls back to the chapter name.
        String name = TextUtils.isEmpty(item.getTestName()) ? item.getChapterName() : item.getTestName();
        holder.tvName.setText(name);
        // For example, a score of 85 gives "85分".
        holder.tvScore.setText(item.getScore() + "分");
        // For example, 18 correct out of 20 gives "答对18/20题".
        holder.tvCount.setText("答对" + item.getCorrectCount() + "/" + item.getTopicCount() + "题");
        // The duration is multiplied by 1000 before DateUtils.formatDuration, e.g. 90 becomes
        // 90000.
        holder.tvDuration.setText("用时 " + DateUtils.formatDuration(item.getDuration() * 1000));
        // An end time of 0 or less sets null, which clears any date left from a recycled row. A
        // positive value is formatted to the minute.
        holder.tvTime.setText(item.getEndTime() > 0 ? DateUtils.format(item.getEndTime(), "yyyy-MM-dd HH:mm") : null);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvScore;
        final TextView tvCount;
        final TextView tvDuration;
        final TextView tvTime;

        RecordViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_record_name);
            tvScore = (TextView) itemView.findViewById(R.id.tv_record_score);
            tvCount = (TextView) itemView.findViewById(R.id.tv_record_count);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_record_duration);
            tvTime = (TextView) itemView.findViewById(R.id.tv_record_time);
        }
    }
}
