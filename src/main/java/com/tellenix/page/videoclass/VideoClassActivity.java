/*
 * Entry point for the video-class learning screen, also reachable by the ARouter path in its
 * annotation. start packs a class id and an optional chapter id into the intent. onCreate reads
 * them back, inflates the container layout, and adds a VideoClassFragment built from both ids.
 */
package com.tellenix.page.videoclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

/**
 * 视频班学习界面的入口
 *
 */
@Route(path = "/basic_function/video_class")
public class VideoClassActivity extends BaseActivity {

    public static void start(Context context, String classId, @Nullable String chapterId) {
        Intent intent = new Intent(context, VideoClassActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        // chapterId may be null; getStringExtra then reads null back in onCreate.
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        context.startActivity(intent);
    }

    private static final String EXTRA_CLASS_ID = "class_id";

    private static final String EXTRA_CHAPTER_ID = "chapter_id";

    private String classId;
    @Nullable
    private String chapterId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        chapterId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_class_activity);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, VideoClassFragment.newInstance(classId,chapterId))
                    .commit();
        }

    }
}
