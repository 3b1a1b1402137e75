// Stand-in for the Umeng Huawei push channel (not served): there is no Huawei push service here, so registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
