// Stand-in for the CC live SDK (not served): a failed live or replay call, with its error code.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    private final ErrorCode errorCode;

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "DWLiveException{" + errorCode + ": " + getMessage() + '}';
    }
}
