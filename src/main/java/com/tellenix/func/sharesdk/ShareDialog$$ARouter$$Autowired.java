/*
 * Copies the string arguments of a ShareDialog into its package-visible fields and logs an error
 * for each key that is missing. inject expects a ShareDialog whose arguments are already set. Any
 * other target fails at the cast, and a dialog with no arguments fails at the first getArguments()
 * call.
 */
package com.tellenix.func.sharesdk;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareDialog$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareDialog substitute = (ShareDialog)target;
    // A missing key only logs an error, leaves the field null and moves on to the next key, so
    // injection never stops partway.
    substitute.tag = substitute.getArguments().getString("tag");
    if (null == substitute.tag) {
      Log.e("ARouter::", "The field 'tag' is null, in class '" + ShareDialog.class.getName() + "!");
    }
    substitute.title = substitute.getArguments().getString("title");
    if (null == substitute.title) {
      Log.e("ARouter::", "The field 'title' is null, in class '" + ShareDialog.class.getName() + "!");
    }
    substitute.desc = substitute.getArguments().getString("desc");
    if (null == substitute.desc) {
      Log.e("ARouter::", "The field 'desc' is null, in class '" + ShareDialog.class.getName() + "!");
    }
    substitute.url = substitute.getArguments().getString("url");
    if (null == substitute.url) {
      Log.e("ARouter::", "The field 'url' is null, in class '" + ShareDialog.class.getName() + "!");
    }
    // The Bundle key here is image_uri, not the field name imageUri.
    substitute.imageUri = substitute.getArguments().getString("image_uri");
    if (null == substitute.imageUri) {
      Log.e("ARouter::", "The field 'imageUri' is null, in class '" + ShareDialog.class.getName() + "!");
    }
  }
}
