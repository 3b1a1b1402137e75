/*
 * Fills the LiveReplayActivity fields from the extras of the Intent that started it, using the
 * same keys as the activity's Autowired names. inject first looks up a SerializationService
 * through ARouter. It then copies each string extra and logs an error for each one that is
 * missing; a missing extra is only logged here, never rejected.
 */
package tellenix.bokecc.livereplay;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveReplayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveReplayActivity substitute = (LiveReplayActivity)target;
    substitute.ccId = substitute.getIntent().getStringExtra("cc_id");
    if (null == substitute.ccId) {
      Log.e("ARouter::", "The field 'ccId' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
    substitute.roomId = substitute.getIntent().getStringExtra("room_id");
    if (null == substitute.roomId) {
      Log.e("ARouter::", "The field 'roomId' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
    substitute.recordId = substitute.getIntent().getStringExtra("record_id");
    if (null == substitute.recordId) {
      Log.e("ARouter::", "The field 'recordId' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
    substitute.nickName = substitute.getIntent().getStringExtra("nick_name");
    if (null == substitute.nickName) {
      Log.e("ARouter::", "The field 'nickName' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
    // getLongExtra falls back to the field's own value, so a missing "user_id" leaves userId
    // unchanged (0 on a fresh activity) and nothing is logged for it.
    substitute.userId = substitute.getIntent().getLongExtra("user_id", substitute.userId);
    substitute.recommendProductId = substitute.getIntent().getStringExtra("recommend_product_Id");
    if (null == substitute.recommendProductId) {
      Log.e("ARouter::", "The field 'recommendPriceId' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
    substitute.password = substitute.getIntent().getStringExtra("password");
    if (null == substitute.password) {
      Log.e("ARouter::", "The field 'password' is null, in class '" + LiveReplayActivity.class.getName() + "!");
    }
  }
}
