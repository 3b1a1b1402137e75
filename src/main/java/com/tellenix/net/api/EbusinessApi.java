/*
 * Looks up a courier waybill's traces and prepares the reply for display. queryLogistics builds
 * the request JSON, signs it, posts it as a form through NetUtil, and turns every failure into a
 * bean whose success is false. processResult then reorders the traces and fills in a state
 * description.
 */
package com.tellenix.net.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.StringCodecUtils;

import java.nio.charset.Charset;
import java.util.Collections;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商物流轨迹查询(EbusinessOrderHandle 即时查询，RequestType 1002)。
 * <p>
 * The request carries the JSON RequestData and a DataSign = Base64(MD5(RequestData + AppKey)). Both
 * calls run on the caller's thread.
 */
public class EbusinessApi {
    private static final String TAG = "EbusinessApi";

    static final String REQUEST_URL = "http://api.ebusiness.example/Ebusiness/EbusinessOrderHandle.aspx";
    static final String EBUSINESS_ID = "YOUR_EBUSINESS_ID";
    static final String APP_KEY = "YOUR_EBUSINESS_APP_KEY";
    static final String REQUEST_TYPE_TRACES = "1002";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 查询一个快递单的物流轨迹。Never null: an order with no waybill yet, or a failed query, gives a
     * bean whose success is false and whose reason says why.
     *
     * @param shipperCode  快递公司编码
     * @param logisticCode 快递单号
     */
    @NonNull
    public static EbusinessOrderHandleBean queryLogistics(Context context, @Nullable String shipperCode, @Nullable String logisticCode) {
        // Without both codes nothing is sent, and the result reads as not yet shipped.
        if (TextUtils.isEmpty(shipperCode) || TextUtils.isEmpty(logisticCode)) {
            return failure("暂未发货");
        }
        try {
            // The signature is computed over this exact string, so the same requestData must be
            // both signed and sent; rebuilding it between the two would break the check.
            String requestData = new JSONObject()
                    .put("OrderCode", "")
                    .put("ShipperCode", shipperCode)
                    .put("LogisticCode", logisticCode)
                    .toString();
            FormBody.Builder form = new FormBody.Builder()
                    .add("RequestData", requestData)
                    .add("EBusinessID", EBUSINESS_ID)
                    .add("RequestType", REQUEST_TYPE_TRACES)
                    .add("DataSign", sign(requestData))
                    .add("DataType", "2");
            String response = NetUtil.getInstance(context).post(REQUEST_URL, form);
            if (TextUtils.isEmpty(response)) {
                return failure("物流查询失败");
            }
            // Gson returns null for an empty document and throws JsonSyntaxException, a
            // RuntimeException, for malformed JSON; the catch below turns that into the generic
            // failure.
            EbusinessOrderHandleBean bean = new Gson().fromJson(response, EbusinessOrderHandleBean.class);
            return bean == null ? failure("物流查询失败") : bean;
        } catch (JSONException | RuntimeException e) {
            LogUtil.error(TAG, e);
            return failure("物流查询失败");
        }
    }

    /**
     * 整理查询结果：轨迹改为最新的在前，并给出物流状态的描述。
     */
    public static void processResult(@Nullable EbusinessOrderHandleBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getTraces() != null) {
            // The list is reversed in place, so calling processResult twice on the same bean
            // restores the original order.
            Collections.reverse(bean.getTraces());
        }
        if (!bean.isSuccess()) {
            bean.setStateDesc(TextUtils.isEmpty(bean.getReason()) ? "暂无物流信息" : bean.getReason());
            return;
        }
        // A null state is mapped to "" because a switch on a null String throws
        // NullPointerException; "" then takes the default branch.
        String state = bean.getState() == null ? "" : bean.getState();
        switch (state) {
            case "1":
                bean.setStateDesc("已揽收");
                break;
            case "2":
                bean.setStateDesc("运输中");
                break;
            case "3":
                bean.setStateDesc("已签收");
                break;
            case "4":
                bean.setStateDesc("问题件");
                break;
            default:
                bean.setStateDesc("暂无物流信息");
                break;
        }
    }

    private static EbusinessOrderHandleBean failure(String reason) {
        EbusinessOrderHandleBean bean = new EbusinessOrderHandleBean();
        bean.setSuccess(false);
        bean.setReason(reason);
        return bean;
    }

    /**
     * Base64 of the lower-case hex MD5 of requestData followed by the app key.
     */
    static String sign(String requestData) {
        // The key is appended after the JSON. The hex digest text, not the raw 16 digest bytes, is
        // what gets Base64-encoded, and NO_WRAP keeps the result on one line for the form field.
        String md5 = StringCodecUtils.md5Hex(requestData + APP_KEY);
        return Base64.encodeToString(md5.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
