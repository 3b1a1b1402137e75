/*
 * Copies the extras of the Intent that started an OrderActivity into its package-visible fields,
 * using the names on its @Autowired annotations, when ARouter's inject is called on the activity.
 * String fields are read directly, so a missing extra leaves them null. Numeric and boolean fields
 * pass the field's current value as the default, so a missing extra keeps it; for example,
 * limitCount stays at its initializer of 1.
 */
package com.tellenix.func.shop.order;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderActivity substitute = (OrderActivity)target;
    substitute.productId = substitute.getIntent().getStringExtra("product_id");
    // A missing required string is only logged here. Rejecting it is left to the activity.
    if (null == substitute.productId) {
      Log.e("ARouter::", "The field 'productId' is null, in class '" + OrderActivity.class.getName() + "!");
    }
    substitute.productName = substitute.getIntent().getStringExtra("product_name");
    if (null == substitute.productName) {
      Log.e("ARouter::", "The field 'productName' is null, in class '" + OrderActivity.class.getName() + "!");
    }
    substitute.price = substitute.getIntent().getDoubleExtra("price", substitute.price);
    substitute.orderType = substitute.getIntent().getIntExtra("order_type", substitute.orderType);
    substitute.needAddress = substitute.getIntent().getBooleanExtra("need_address", substitute.needAddress);
    substitute.privilegePrice = substitute.getIntent().getDoubleExtra("privilege_price", substitute.privilegePrice);
    substitute.privilegeDesc = substitute.getIntent().getStringExtra("privilege_desc");
    if (null == substitute.privilegeDesc) {
      Log.e("ARouter::", "The field 'privilegeDesc' is null, in class '" + OrderActivity.class.getName() + "!");
    }
    // This extra is optional, so the fallback is the field's initializer of 1.
    substitute.limitCount = substitute.getIntent().getIntExtra("limit_count", substitute.limitCount);
    // Optional and unchecked, so this may stay null.
    substitute.extra = substitute.getIntent().getStringExtra("extra");
  }
}
