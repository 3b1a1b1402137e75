/*
 * Shows reminder notes as rows of title and time. The notes are copied into the adapter's own list
 * once, in the constructor, so later changes to the TestInfoBean do not show up and new data needs
 * a new adapter. A null bean or a null note list gives an empty list.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TestInfoBean;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试提醒的日程列表：每一项的名称和日期。
 */
public class TestInfoAdapter extends RecyclerView.Adapter<TestInfoAdapter.NoteHolder> {

    /**
     * Owned by the adapter and never null. It is filled only in the constructor, so getItemCount
     * is fixed from then on.
     */
    private final List<TestInfoBean.NotesBean> notes = new ArrayList<>();

    public TestInfoAdapter(TestInfoBean testInfo) {
        if (testInfo != null && testInfo.getNotes() != null) {
            notes.addAll(testInfo.getNotes());
        }
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_info_adapter_item, parent, false);
        return new NoteHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        TestInfoBean.NotesBean note = notes.get(position);
        holder.tvTitle.setText(note.getTitle());
        holder.tvTime.setText(note.getTime());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        NoteHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_test_info_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_test_info_time);
        }
    }
}
