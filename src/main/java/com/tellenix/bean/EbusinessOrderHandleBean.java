/*
 * Maps the logistics tracking reply, whose keys are capitalised, onto Java fields through
 * @SerializedName, and holds the trace list and a display text for the state. The state arrives as
 * a string code. stateDesc is a separate field with a setter, as are success and reason, so the
 * result can be adjusted after parsing without touching the raw state.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 物流轨迹查询(EbusinessOrderHandle 即时查询接口)的返回结果。
 * State: 0 暂无轨迹, 1 已揽收, 2 在途中, 3 已签收, 4 问题件.
 */
@Keep
public class EbusinessOrderHandleBean extends God {
    /**
     * Carried in parsing only; no getter reads it.
     */
    @SerializedName("EBusinessID")
    private String eBusinessId;
    @SerializedName("ShipperCode")
    private String shipperCode;
    @SerializedName("LogisticCode")
    private String logisticCode;
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Reason")
    private String reason;
    /**
     * Kept as a string, so compare it with "3", not with the int 3.
     */
    @SerializedName("State")
    private String state;
    /**
     * Null when the reply has no Traces key; entries keep the reply's order.
     */
    @SerializedName("Traces")
    private List<TracesBean> traces;

    /**
     * Filled by EbusinessApi.processResult, not by the server.
     */
    private String stateDesc;

    public String getShipperCode() {
        return shipperCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    @Keep
    public static class TracesBean extends God {
        @SerializedName("AcceptTime")
        private String acceptTime;
        @SerializedName("AcceptStation")
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}
