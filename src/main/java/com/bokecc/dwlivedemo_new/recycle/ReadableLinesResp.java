/*
 * Response type listing the lines of a live room. LinesBean gives its description and connect time
 * through getters only, with no setters.
 */
package com.bokecc.dwlivedemo_new.recycle;

/**
 * The lines (servers) a live room can be reached on, each with its description and measured
 * connect time.
 */
public class ReadableLinesResp {

    public static class LinesBean {
        private String desc;
        /**
         * Connect time in milliseconds; 0 or less when not measured.
         */
        private long connectTime;

        public String getDesc() {
            return desc;
        }

        public long getConnectTime() {
            return connectTime;
        }
    }
}
