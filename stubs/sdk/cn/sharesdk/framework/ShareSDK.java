// Stand-in for ShareSDK (not served): finds a share platform by name and keeps the record of every share made, which a test can read.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareSDK {

    private static final List<SharedRecord> RECORDS = Collections.synchronizedList(new ArrayList<SharedRecord>());

    private ShareSDK() {
    }

    /**
     * A new platform object for Wechat.NAME or QQ.NAME; null for any other name.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }

    static void record(String platformName, Platform.ShareParams params) {
        RECORDS.add(new SharedRecord(platformName, params));
    }

    /**
     * Every share made so far, oldest first.
     */
    public static List<SharedRecord> getSharedRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static final class SharedRecord {
        public final String platform;
        public final Platform.ShareParams params;

        SharedRecord(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }
}
