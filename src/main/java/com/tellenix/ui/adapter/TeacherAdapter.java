/*
 * Lists teacher entries as rows of photo, name and introduction. The photo URL is baseUrl followed
 * by the teacher's image path. The constructor replaces a null baseUrl and a null list, so binding
 * and counting never meet null.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.VideoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a course (or of its sales page): photo, name and introduction.
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
    private final String baseUrl;
    /**
     * Held by reference and only read. The wildcard lets a list of any Teacher subtype be passed
     * without copying.
     */
    private final List<? extends VideoDetail.Teacher> teachers;

    public TeacherAdapter(String baseUrl, List<? extends VideoDetail.Teacher> teachers) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.teachers = teachers == null ? new ArrayList<VideoDetail.Teacher>() : teachers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoDetail.Teacher teacher = teachers.get(position);
        holder.tvName.setText(teacher.getName());
        holder.tvMemo.setText(teacher.getMemo());
        // The URL is plain concatenation, e.g. baseUrl "/img/" and img "t1.png" give
        // "/img/t1.png". No placeholder or error image is set.
        Picasso.with(holder.ivImage.getContext()).load(baseUrl + teacher.getImg()).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvMemo;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMemo = itemView.findViewById(R.id.tv_memo);
        }
    }
}
