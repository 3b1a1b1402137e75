/*
 * ARouter injector that copies the "product_id" argument into BuyBookFragment's productId.
 */
package com.tellenix.page.book.shop;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BuyBookFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BuyBookFragment substitute = (BuyBookFragment)target;
    // getArguments() must be non-null here, or this line throws a NullPointerException. A missing
    // key only logs an error.
    substitute.productId = substitute.getArguments().getString("product_id");
    if (null == substitute.productId) {
      Log.e("ARouter::", "The field 'productId' is null, in class '" + BuyBookFragment.class.getName() + "!");
    }
    
  }
}
