/*
 * Lists the user's winning lottery-buy records in the same layout as the joined-entries fragment.
 * The record list comes from the arguments under "DATA1". onCreateView binds the views and reads
 * the list, and onViewCreated then chooses between the empty view and a filled RecyclerView. Every
 * row is labelled as won in red, and tapping one opens LuckBuyDetailActivity for that record's
 * event id and stage number.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.util.CollectionUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class LuckBuyBondIWinedFragment extends BaseFragment {

    public static final String TAG = "LuckBuyBondIWinedFragment";

    @BindView(R.id.changing_faces)
    ChangingFaces2 mChangeFaces;


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private Unbinder unBinder;

    ArrayList<LuckBuyMyBond.MyLuckyListBean> myLuckyListBeen;


    /**
     * Pairs the tab label with a fresh fragment built from myLuckyList.
     */
    public static Pair<String, Fragment> createPair(ArrayList<LuckBuyMyBond.MyLuckyListBean> myLuckyList) {
        return new Pair<>("中奖记录", newInstance(myLuckyList));
    }
    public static LuckBuyBondIWinedFragment newInstance(ArrayList<LuckBuyMyBond.MyLuckyListBean> MyLuckyListBeans) {
        Bundle args = new Bundle();
        // Same "DATA1" key that onCreateView reads back.
        args.putSerializable("DATA1",MyLuckyListBeans);
        LuckBuyBondIWinedFragment fragment = new LuckBuyBondIWinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_buy_bond_joined, container, false);
        // Binding happens here, so onViewCreated, which runs afterwards, can use mChangeFaces and
        // mRecyclerview.
        unBinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast; without arguments the list stays null and onViewCreated shows the
            // empty view.
            myLuckyListBeen = (ArrayList<LuckBuyMyBond.MyLuckyListBean>) arguments.getSerializable("DATA1");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The empty view's button finishes the host activity.
        mChangeFaces.getView(ViewStatus.EmptyView).findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // A null or empty list leaves the RecyclerView without an adapter.
        if (CollectionUtils.isEmpty(myLuckyListBeen)) {
            mChangeFaces.showEmptyView();
        } else {
            LuckBuyBondIWinedAdapter adapter = new LuckBuyBondIWinedAdapter(myLuckyListBeen);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // No header is added to the adapter, so the click position maps directly onto
                    // myLuckyListBeen.
                    LuckBuyMyBond.MyLuckyListBean myLuckyListBean = myLuckyListBeen.get(position);
                    LuckBuyDetailActivity.LuckyBuyDoorBell luckyBuyDoorBell = new LuckBuyDetailActivity.LuckyBuyDoorBell(myLuckyListBean.getEvent_id(),myLuckyListBean.getStage_no());
                    LuckBuyDetailActivity.start(getContext(),luckyBuyDoorBell);
                }
            });
            mRecyclerview.setAdapter(adapter);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            mChangeFaces.showContentView();
        }
        // The superclass call comes after the views are set up, not before.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds LuckBuyBondIWinedVH rows from item_luck_buy_bond. convert casts each holder and item,
     * which relies on createBaseViewHolder and on the list holding only MyLuckyListBean entries.
     */
    public class LuckBuyBondIWinedAdapter extends BaseQuickAdapter {

        public LuckBuyBondIWinedAdapter(List<LuckBuyMyBond.MyLuckyListBean> myLuckyList) {
            super(R.layout.item_luck_buy_bond, myLuckyList);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            return new LuckBuyBondIWinedVH(view);
        }

        protected void bindItem(LuckBuyBondIWinedVH helper, final LuckBuyMyBond.MyLuckyListBean item) {
            helper.bindData(item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem((LuckBuyBondIWinedVH) helper, (LuckBuyMyBond.MyLuckyListBean) item);
        }
    }

    public static class LuckBuyBondIWinedVH extends BaseViewHolder {

        LuckBuyMyBond.MyLuckyListBean bean;

        @BindView(R.id.tv_title)
        TextView mTvTitle;


        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        @BindView(R.id.tv_state)
        TextView mTvState;


        public LuckBuyBondIWinedVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


        /**
         * Fills the title from the memo and the description with the stage number and count. The
         * state is always set to red "已中奖", whatever the record holds. A null item is skipped.
         */
        public void bindData(LuckBuyMyBond.MyLuckyListBean item) {
            bean = item;
            if (bean != null) {
                mTvTitle.setText(bean.getMemo());
                mTvDesc.setText(mTvDesc.getResources().getString(R.string.luck_buy_stage_and_count, bean.getStage_no(), bean.getCount()));
                mTvState.setText("已中奖");
                mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorRed));
            }
        }
    }
}
