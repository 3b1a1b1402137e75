/*
 * When ARouter injects a CourseShoppingGuideActivity, this copies the intent's "id" string extra
 * into its courseId field. If that extra is missing, it logs an error and leaves courseId null.
 */
package com.tellenix.page.videoguide;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseShoppingGuideActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseShoppingGuideActivity substitute = (CourseShoppingGuideActivity)target;
    // Reads the same extra key that CourseShoppingGuideActivity.start writes.
    substitute.courseId = substitute.getIntent().getStringExtra("id");
    if (null == substitute.courseId) {
      Log.e("ARouter::", "The field 'priceId' is null, in class '" + CourseShoppingGuideActivity.class.getName() + "!");
    }
  }
}
