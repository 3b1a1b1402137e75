/*
 * Shows a chapter picker overlay for a video class. It reads the class and the current chapter
 * from a VideoClassViewModel scoped to the host activity. Every chapter is listed, with the
 * current one highlighted and scrolled into view. A tapped chapter is written back to that view
 * model and the fragment then removes itself. The close icon and the back key also remove it
 * through dismiss. The list is rebuilt on each class emission, and nothing is shown until both the
 * class and a selected chapter are present.
 */
package com.tellenix.page.videoclass;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.VideoClass;
import com.sytatia.escode.R;

import java.util.List;

public class ChapterSelectionFragment extends Fragment {

    private RecyclerView recyclerView;
    private VideoClassViewModel videoClassViewModel;

    private static class ChapterAdapter extends BaseQuickAdapter<VideoClass.Chapter, ChapterViewHolder> {
        /**
         * This id is fixed for the adapter's life, so a different selection is shown only by
         * building a new adapter.
         */
        private final String selectedChapterId;

        private ChapterAdapter(String selectedChapterId, List<VideoClass.Chapter> list) {
            super(R.layout.item_class_chapter, list);
            this.selectedChapterId = selectedChapterId;
        }

        /**
         * A row is highlighted when its chapterId equals selectedChapterId. TextUtils.equals also
         * counts two nulls as equal.
         */
        protected void convertChapter(ChapterViewHolder chapterViewHolder, VideoClass.Chapter chapter) {
            chapterViewHolder.bindChapter(
                    chapter.title,
                    TextUtils.equals(selectedChapterId, chapter.chapterId)
            );
        }

        @Override
        protected void convert(ChapterViewHolder baseViewHolder, VideoClass.Chapter o) {
            convertChapter((ChapterViewHolder) baseViewHolder, (VideoClass.Chapter) o);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.pop_video_list_choose, container, false);

        recyclerView = root.findViewById(R.id.rv_chapter);
        ImageView ivClosePop = root.findViewById(R.id.iv_close_pop);

        ivClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // An empty listener makes the root clickable, so it consumes taps and they do not reach
        // views behind the overlay.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //处理物理返回键
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        // Key events arrive only because the root was made focusable and focused just above. Only
        // the release of the back key dismisses, and returning true consumes it. Other keys return
        // false and pass on.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //退出
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so this returns the same instance as any other
        // lookup scoped to that activity.
        videoClassViewModel = ViewModelProviders.of(requireActivity()).get(VideoClassViewModel.class);

        // The view lifecycle owner stops delivery once the view is destroyed, so recyclerView is
        // not used after that point.
        videoClassViewModel.classLiveData.observe(getViewLifecycleOwner(), new Observer<VideoClass>() {
            public void updateChapters(@Nullable VideoClass vc) {
                // The selection is read once per class emission. A change to chapterLiveData alone
                // does not rebuild the list.
                VideoClass.Chapter selectedChapter = videoClassViewModel.chapterLiveData.getValue();
                if (vc == null || selectedChapter == null) {
                    return;
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                final ChapterAdapter chapterAdapter = new ChapterAdapter(selectedChapter.chapterId, vc.classBean.chapters);
                recyclerView.setAdapter(chapterAdapter);
                // A linear search finds the selected chapter's index. If it is the fourth chapter,
                // i = 3 and the list scrolls to position 3. If no chapter matches, the list stays
                // at the top.
                for (int i = 0; i < vc.classBean.chapters.size(); i++) {
                    VideoClass.Chapter chapter = vc.classBean.chapters.get(i);
                    if (TextUtils.equals(selectedChapter.chapterId, chapter.chapterId)) {
                        recyclerView.scrollToPosition(i);
                        break;
                    }
                }
                chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The class is read again at tap time, so position indexes the chapter
                        // list the view model holds now. setValue notifies the active observers of
                        // chapterLiveData before the picker is removed.
                        VideoClass vc = videoClassViewModel.classLiveData.getValue();
                        if (vc != null) {
                            VideoClass.Chapter chapter = vc.classBean.chapters.get(position);
                            videoClassViewModel.chapterLiveData.setValue(chapter);
                        }
                        dismiss();
                    }
                });
            }

            @Override
            public void onChanged(@Nullable VideoClass videoClass) {
                updateChapters(videoClass);
            }
        });

    }

    /**
     * All three close paths share this removal with a plain commit.
     */
    private void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    static class ChapterViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_selected)
        View mIvSelected;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.rl_chapter)
        RelativeLayout rlChapter;

        private ChapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Both selected states and the check icon are set on every bind, including the false case.
         * Recycled rows would otherwise keep the state of the chapter they showed before. The
         * row's tag receives its adapter position.
         */
        public void bindChapter(String chapterTitle, boolean isSelected) {
            tvChapterName.setText(chapterTitle);
            rlChapter.setTag(getAdapterPosition());
            if (isSelected) {
                tvChapterName.setSelected(true);
                rlChapter.setSelected(true);
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                tvChapterName.setSelected(false);
                rlChapter.setSelected(false);
                mIvSelected.setVisibility(View.GONE);
            }
        }
    }
}
