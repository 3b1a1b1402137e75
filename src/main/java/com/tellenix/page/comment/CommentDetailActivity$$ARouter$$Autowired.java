/*
 * Fills a CommentDetailActivity's feedId from the "feed_id" string extra of its launching intent
 * when inject is called with that activity.
 */
package com.tellenix.page.comment;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "feed_id" extra into feedId. A missing extra only logs an error; feedId stays null.
 */
public class CommentDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target, and feedId must be visible to this
    // package because it is assigned directly.
    CommentDetailActivity substitute = (CommentDetailActivity)target;
    substitute.feedId = substitute.getIntent().getStringExtra("feed_id");
    if (null == substitute.feedId) {
      Log.e("ARouter::", "The field 'feedId' is null, in class '" + CommentDetailActivity.class.getName() + "!");
    }
  }
}
