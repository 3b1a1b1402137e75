/*
 * Shows a two-level picker over the chapter-practice board. Units come from SectionBusiness; each
 * expands to its chapters, and the currently chosen chapter is coloured and its unit opened.
 * Tapping a chapter reports its ids and names and closes the dialog. The "全部" button reports a
 * clear. Every way of closing ends with onDismissed, so callers can release state there. One
 * static show call builds the list, adapter, dialog and listeners, and they all share the same
 * units list.
 */
package com.tellenix.func.answerboard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.SectionBusiness;
import com.tellenix.enumerate.PageSet;
import com.tellenix.ui.adapter.GroupChildrenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑版的章节选择：列出章节练习的单元（一级）和章（二级），选中一章后回调并关闭；
 * "全部"清除已选的章节。当前已选的章高亮显示。
 */
public class AnswerBoardChapterSelectDialog {

    private AnswerBoardChapterSelectDialog() {
    }

    /**
     * @param chapterId 当前已选的章 id，可为 null
     */
    public static AlertDialog show(@NonNull Context context, @Nullable final String chapterId,
                                   @NonNull final ChapterSelectListener listener) {
        // The same units list is read by the adapter and by the child-click handler, so list
        // positions map straight back to units and chapters.
        final List<UnitTopicBean> units = loadUnits(context);
        final ExpandableListView listView = new ExpandableListView(context);
        listView.setGroupIndicator(null);
        // The chosen id is fixed at construction; it only affects colouring and which group opens.
        final UnitAdapter adapter = new UnitAdapter(units, chapterId);
        listView.setAdapter(adapter);

        // The dialog is created before the child-click listener is attached because that listener
        // has to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择章节")
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("全部", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChapterCleared();
                    }
                })
                .create();
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index the units list and the unit's items, the
                // same lists the adapter draws from.
                UnitTopicBean unit = units.get(groupPosition);
                TKItem item = unit.getItems().get(childPosition);
                // Numeric ids are passed as strings; for example, chapter id 12 becomes "12", the
                // same form findGroupOf and the highlight compare against.
                listener.onChapterSelected(String.valueOf(item.getId()), item.getName(),
                        String.valueOf(unit.getId()), unit.getName());
                // The selection callback runs before the dismissal callback. Returning true marks
                // the click as handled.
                dialog.dismiss();
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onDismissed();
            }
        });
        dialog.show();
        // 展开已选章所在的单元
        int selectedGroup = adapter.findGroupOf(chapterId);
        if (selectedGroup >= 0) {
            listView.expandGroup(selectedGroup);
        }
        return dialog;
    }

    /**
     * Returns an empty list when the board is missing, so the dialog still shows, with no rows.
     */
    private static List<UnitTopicBean> loadUnits(Context context) {
        List<Chapter> boards = SectionBusiness.getInstance(context).getChapters();
        // FREE_TOPIC's ordinal is 0, so at least one board must exist; a null first entry counts
        // as missing.
        int index = PageSet.FREE_TOPIC.ordinal();
        if (boards.size() <= index || boards.get(index) == null) {
            return new ArrayList<>();
        }
        return boards.get(index).getSections();
    }

    /**
     * 选择结果。ids 与答疑版问题的 charpteridTwo（章）和 charpterid（单元）对应。
     */
    public interface ChapterSelectListener {

        void onChapterSelected(@NonNull String chapterId, @NonNull String chapterName,
                               @NonNull String parentChapterId, @NonNull String parentChapterName);

        /**
         * 选了"全部"
         */
        default void onChapterCleared() {
        }

        /**
         * 对话框关闭（选中、清除或取消之后）
         */
        default void onDismissed() {
        }
    }

    /**
     * Adapter over units and their chapters. It tells the chosen chapter apart by comparing id
     * strings.
     */
    private static class UnitAdapter extends GroupChildrenAdapter<UnitTopicBean, TKItem> {
        @Nullable
        private final String selectedChapterId;

        UnitAdapter(List<UnitTopicBean> units, @Nullable String selectedChapterId) {
            super(units);
            this.selectedChapterId = selectedChapterId;
        }

        @Override
        protected List<TKItem> childrenOf(UnitTopicBean unit) {
            return unit.getItems();
        }

        /**
         * Linear scan over every unit's items, with the first match winning. Null or empty input
         * returns -1 before any String.equals call.
         */
        int findGroupOf(@Nullable String chapterId) {
            if (TextUtils.isEmpty(chapterId)) {
                return -1;
            }
            for (int i = 0; i < groups.size(); i++) {
                for (TKItem item : groups.get(i).getItems()) {
                    if (chapterId.equals(String.valueOf(item.getId()))) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows use 16dp left padding and chapter rows use 32dp, which is what indents
            // chapters under their unit.
            TextView textView = rowView(convertView, parent, 16);
            textView.setText(groups.get(groupPosition).getName());
            textView.setTextColor(Color.parseColor("#202020"));
            return textView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView textView = rowView(convertView, parent, 32);
            TKItem item = groups.get(groupPosition).getItems().get(childPosition);
            textView.setText(item.getName());
            // A null chosen id never equals the id string, so with nothing chosen every chapter
            // uses the grey colour.
            boolean selected = String.valueOf(item.getId()).equals(selectedChapterId);
            textView.setTextColor(Color.parseColor(selected ? "#297be8" : "#7a7a7a"));
            return textView;
        }

        /**
         * A recycled row is reused when it is a TextView; otherwise a new one is made. The padding
         * is set each time, so reused rows are not left with the other level's indent.
         */
        private static TextView rowView(View convertView, ViewGroup parent, int paddingLeftDp) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            // dp are turned into pixels and truncated to int. For example, at density 1.5, 32dp
            // gives 48px on the left and 12dp gives 18px on top and bottom.
            textView.setPadding((int) (paddingLeftDp * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return textView;
        }
    }
}
