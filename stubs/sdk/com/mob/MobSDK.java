// Stand-in for MobSDK (not served): the Mob services (share, links, SMS) are not reachable here, so initialising them does nothing.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
