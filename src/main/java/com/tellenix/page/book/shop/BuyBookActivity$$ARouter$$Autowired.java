/*
 * ARouter injector that copies the "id" intent extra into BuyBookActivity's bookId when the
 * activity calls inject.
 */
package com.tellenix.page.book.shop;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BuyBookActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyBookActivity substitute = (BuyBookActivity)target;
    // A missing extra leaves bookId null and only logs an error. It does not throw, even though
    // the field is marked required.
    substitute.bookId = substitute.getIntent().getStringExtra("id");
    if (null == substitute.bookId) {
      Log.e("ARouter::", "The field 'id' is null, in class '" + BuyBookActivity.class.getName() + "!");
    }
    
  }
}
