/*
 * Copies the two string extras "channelId" and "title" from a NewsListActivity's launching intent
 * into its fields. It logs an error for each one that is absent.
 */
package com.tellenix.page.news;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsListActivity substitute = (NewsListActivity)target;
    // A null here means the extra was missing from the intent. The field is still assigned null
    // and only a log line is written, so nothing stops the activity.
    substitute.channelId = substitute.getIntent().getStringExtra("channelId");
    if (null == substitute.channelId) {
      Log.e("ARouter::", "The field 'mChannelId' is null, in class '" + NewsListActivity.class.getName() + "!");
    }
    substitute.title = substitute.getIntent().getStringExtra("title");
    if (null == substitute.title) {
      Log.e("ARouter::", "The field 'mTitle' is null, in class '" + NewsListActivity.class.getName() + "!");
    }
  }
}
