// Stand-in for the CC live SDK (not served): why a live or replay call failed.
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    NETWORK_ERROR,
    PROCESS_FAIL
}
