/*
 * Screen that hosts the comment list for one feed. The router fills feedId from the feed_id extra,
 * and the toolbar's navigation button acts as Back. A CommentDetailFragment for that id is added
 * once into fl_container.
 */
package com.tellenix.page.comment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

@Route(path = "/basic_function/comment_detail",extras = 1,name = "评论详情页面")
public class CommentDetailActivity extends AppCompatActivity {

    @Autowired(name = "feed_id",required = true,desc = "帖子id")
    String feedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        Toolbar mToolbar=findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setTitle("评论");
        // Injection must run before the null check, because feedId is only filled here from the
        // launch extras.
        ARouter.getInstance().inject(this);
        Validate.notNull((Object) feedId);
        // On re-creation the fragment manager restores the tagged fragment, so checking the tag
        // keeps a second copy from being added.
        if(getSupportFragmentManager().findFragmentByTag("comment")==null){
            CommentDetailFragment commentDetailFragment=CommentDetailFragment.newInstance(feedId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,commentDetailFragment,"comment").commit();
        }
    }
}
