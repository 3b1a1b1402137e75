/*
 * Holds an order's account, product id, server port and optional mail info, fixed at creation
 * through getInstance, and flattens them into one comma-joined string in toString. For account a1,
 * product 88, port 8080 and no address, the text is a1,88,8080. With an address, the mail info's
 * own text follows after one more comma.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.tellenix.ui.activity.InputMailAddressActivity;

/**
 * 订单的附加信息(支付时作为商品描述/attach 传给支付平台，支付回调时由服务器解析)。
 * toString() is that text: account, product id and product server port joined with commas, followed
 * by the mailing address (name,phone,address) when one was entered.
 */
@Keep
public class OrderBody {
    private final String account;
    private final String productId;
    private final int productServerPort;
    /**
     * Null when no mailing address is involved.
     */
    @Nullable
    private final InputMailAddressActivity.OrderMailFgtDoorBell mailInfo;

    private OrderBody(String account, String productId, int productServerPort,
                      @Nullable InputMailAddressActivity.OrderMailFgtDoorBell mailInfo) {
        this.account = account;
        this.productId = productId;
        this.productServerPort = productServerPort;
        this.mailInfo = mailInfo;
    }

    public static OrderBody getInstance(String account, String productId, int productServerPort,
                                        @Nullable InputMailAddressActivity.OrderMailFgtDoorBell mailInfo) {
        return new OrderBody(account, productId, productServerPort, mailInfo);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append(account).append(',')
                .append(productId).append(',')
                .append(productServerPort);
        // A form that was opened but left without an address is left out as well, as decided by
        // userHasInputAddress.
        if (mailInfo != null && mailInfo.userHasInputAddress()) {
            builder.append(',').append(mailInfo.toString());
        }
        return builder.toString();
    }
}
