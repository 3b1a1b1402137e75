/*
 * An expandable list of book orders built on GroupChildrenAdapter. Each order is a group, and the
 * traces from its logistics bean are its children. getGroupView fills the order's picture, name,
 * price, number, time and receiver. It then shows the logistics state, and only when traces exist
 * adds an expand or collapse hint and a click listener that reports the order. Child rows show
 * each trace's time and station and cannot be selected.
 */
package com.tellenix.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.ui.listeners.ItemClickListener;
import com.sytatia.escode.R;

import java.util.Collections;
import java.util.List;

/**
 * 课本订单列表：每个订单一组，组内是该订单的物流轨迹(最新的在前)。
 * Tapping an order's logistics line reports the order with its group position as the position.
 */
public class StuffOrderAdapter extends GroupChildrenAdapter<StuffOrderBean.BookOrderBean, EbusinessOrderHandleBean.TracesBean> {

    /**
     * Optional; while null, taps on the logistics line do nothing. onClick reads the field at tap
     * time, so a listener set after binding still receives taps on views already shown.
     */
    private ItemClickListener<StuffOrderBean.BookOrderBean> onItemClickListener;

    public StuffOrderAdapter(List<StuffOrderBean.BookOrderBean> orders) {
        super(orders);
    }

    public void setOnItemClickListener(ItemClickListener<StuffOrderBean.BookOrderBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected List<EbusinessOrderHandleBean.TracesBean> childrenOf(StuffOrderBean.BookOrderBean order) {
        EbusinessOrderHandleBean logistics = order.getEbusinessOrderHandleBean();
        if (logistics == null || logistics.getTraces() == null) {
            // An order without a logistics bean or trace list yields an empty list rather than
            // null, so it counts as having no traces instead of failing.
            return Collections.emptyList();
        }
        return logistics.getTraces();
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that ids cannot be used to match rows across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused when given. Every field below is set on each call, so nothing from
        // a previously shown order remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.stuff_order_adapter_group, parent, false);
        final StuffOrderBean.BookOrderBean order = getGroup(groupPosition);

        ImageView ivBook = view.findViewById(R.id.iv_book);
        // With no image, any pending Picasso load into this reused view is cancelled before the
        // view is cleared. Otherwise a late load for the previous order could still put its
        // picture here.
        if (TextUtils.isEmpty(order.getExchangeImg())) {
            Picasso.with(parent.getContext()).cancelRequest(ivBook);
            ivBook.setImageDrawable(null);
        } else {
            Picasso.with(parent.getContext()).load(order.getExchangeImg()).into(ivBook);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(order.getExchangeName());
        ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + order.getPrice());
        ((TextView) view.findViewById(R.id.tv_order_no)).setText("订单号：" + (order.getOrderNo() == null ? "" : order.getOrderNo()));
        ((TextView) view.findViewById(R.id.tv_time)).setText(order.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_receiver)).setText(
                (order.getName() == null ? "" : order.getName()) + " "
                        + (order.getPhone() == null ? "" : order.getPhone()) + "\n"
                        + (order.getAddrDetail() == null ? "" : order.getAddrDetail()));

        EbusinessOrderHandleBean logistics = order.getEbusinessOrderHandleBean();
        TextView tvLogistics = view.findViewById(R.id.tv_logistics);
        // Falls back to the no-logistics text when the bean is missing or its state description is
        // empty.
        String state = logistics == null || TextUtils.isEmpty(logistics.getStateDesc()) ? "暂无物流信息" : logistics.getStateDesc();
        // The hint appears only when there is something to expand. With traces, an expanded group
        // shows the state plus "  收起" and a collapsed one the state plus "  查看物流"; without traces
        // only the state shows.
        boolean hasTraces = getChildrenCount(groupPosition) > 0;
        tvLogistics.setText(hasTraces ? state + (isExpanded ? "  收起" : "  查看物流") : state);
        // Set to null when there are no traces, so a reused view never keeps another order's
        // listener. The group position is reported as the position, with 0 as the third argument.
        tvLogistics.setOnClickListener(hasTraces ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onclick(order, groupPosition, 0);
                }
            }
        } : null);
        // Setting a non-null listener makes the view clickable, but setting null does not undo
        // that, so clickability is set explicitly for both cases.
        tvLogistics.setClickable(hasTraces);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.stuff_order_adapter_child, parent, false);
        // Each child is one trace of the order at groupPosition, taken in the list's order.
        EbusinessOrderHandleBean.TracesBean trace = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_accept_time)).setText(trace.getAcceptTime());
        ((TextView) view.findViewById(R.id.tv_accept_station)).setText(trace.getAcceptStation());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Trace rows never react to taps.
        return false;
    }
}
