/*
 * Hosts the course purchase guide. Opened through the "/course/buy" route or through start(), it
 * reads the course id from the "id" extra and places a CourseGuideFragment for that id in its
 * container.
 */
package com.tellenix.page.videoguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

/**
 * 购买指引页面的承载器
 */
@Route(path = "/course/buy", name = "购买课程", extras = 1)
public class CourseShoppingGuideActivity extends BaseActivity {
    @Autowired(name = "id", desc = "课程id，也是产品id", required = true)
    String courseId;

    public static void start(Context context, @NonNull String courseId) {
        Intent intent = new Intent(context, CourseShoppingGuideActivity.class);
        intent.putExtra("id", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping_guide);
        // Read here directly, so courseId does not depend on ARouter having injected it.
        courseId = getIntent().getStringExtra("id");
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_container, CourseGuideFragment.newInstance(courseId))
                    .commit();

        }
    }


}
