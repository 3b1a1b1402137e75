/*
 * Lists the lottery-buy entries the user has joined, taken from a serializable list in the
 * fragment arguments. createPair pairs a new instance with its tab title. onCreateView binds the
 * views and reads the list back. A null or empty list shows the empty view. Otherwise it fills a
 * RecyclerView through LuckBuyBondIJoinedAdapter, whose rows are drawn by LuckBuyBondIJoinedVH,
 * and tapping a row opens LuckBuyDetailActivity for that entry's event id and stage number.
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

public class LuckBuyBondIJoinedFragment extends BaseFragment {

    public static final String TAG = "LuckBuyBondIJoinedFragment";

    @BindView(R.id.changing_faces)
    ChangingFaces2 mChangeFaces;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private Unbinder unBinder;

    ArrayList<LuckBuyMyBond.AllPayListBean> mAllPayListBeen;

    /**
     * The first element is the tab label and the second is a fresh fragment holding beanList.
     */
    public static Pair<String, Fragment> createPair(ArrayList<LuckBuyMyBond.AllPayListBean> beanList) {
        return new Pair<>("我参与的", newInstance(beanList));
    }

    public static LuckBuyBondIJoinedFragment newInstance(ArrayList<LuckBuyMyBond.AllPayListBean> allPayListBean) {
        Bundle args = new Bundle();
        // The list is stored under "DATA1" with putSerializable, which works because ArrayList is
        // Serializable; onCreateView reads the same key, so the two must stay in step.
        args.putSerializable("DATA1", allPayListBean);
        LuckBuyBondIJoinedFragment fragment = new LuckBuyBondIJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luck_buy_bond_joined, container, false);
        // Binding must happen before mChangeFaces or mRecyclerview is touched; the returned
        // Unbinder is released in onDestroyView.
        unBinder = ButterKnife.bind(this, view);
        // The button inside the empty view closes the host activity instead of reloading anything.
        mChangeFaces.getView(ViewStatus.EmptyView).findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast; with no arguments the field stays null and falls into the empty
            // check below.
            mAllPayListBeen = (ArrayList<LuckBuyMyBond.AllPayListBean>) arguments.getSerializable("DATA1");
        }
        // On null or empty data the RecyclerView gets no adapter at all, only the empty view.
        if (CollectionUtils.isEmpty(mAllPayListBeen)) {
            mChangeFaces.showEmptyView();
        } else {
            mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            LuckBuyBondIJoinedAdapter adapter = new LuckBuyBondIJoinedAdapter(mAllPayListBeen);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter is built on this same list and no header is added, so the click
                    // position indexes straight into mAllPayListBeen.
                    LuckBuyMyBond.AllPayListBean bean = mAllPayListBeen.get(position);
                    LuckBuyDetailActivity.LuckyBuyDoorBell luckyBuyDoorBell = new LuckBuyDetailActivity.LuckyBuyDoorBell(bean.getEvent_id(), bean.getStage_no());
                    LuckBuyDetailActivity.start(getContext(), luckyBuyDoorBell);
                }
            });
            mRecyclerview.setAdapter(adapter);
            mRecyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mChangeFaces.showContentView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; unBinder is only set once that method has
        // run.
        unBinder.unbind();
    }

    /**
     * Raw-typed adapter that inflates item_luck_buy_bond for every row. Overriding
     * createBaseViewHolder makes the library build LuckBuyBondIJoinedVH, which is what lets
     * convert cast the holder safely.
     */
    public static class LuckBuyBondIJoinedAdapter extends BaseQuickAdapter {

        public LuckBuyBondIJoinedAdapter(List data) {
            super(R.layout.item_luck_buy_bond, data);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            return new LuckBuyBondIJoinedVH(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Both casts assume every item is an AllPayListBean, which holds when the data comes
            // from the fragment's list.
            bindItem((LuckBuyBondIJoinedVH) helper, (LuckBuyMyBond.AllPayListBean) item);
        }

        protected void bindItem(LuckBuyBondIJoinedVH helper, final LuckBuyMyBond.AllPayListBean item) {
            helper.bindData(item);
        }
    }

    public static class LuckBuyBondIJoinedVH extends BaseViewHolder {

        LuckBuyMyBond.AllPayListBean bean;

        @BindView(R.id.tv_title)
        TextView mTvTitle;


        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        @BindView(R.id.tv_state)
        TextView mTvState;


        public LuckBuyBondIJoinedVH(View itemView) {
            super(itemView);
            // Binds the three TextViews inside this row's view, so they are ready before bindData
            // is called.
            ButterKnife.bind(this, itemView);
        }


        /**
         * Sets the title from the memo and the description from a string resource filled with the
         * stage number and the count. The state text and colour follow the state code. A null item
         * leaves the row untouched.
         */
        public void bindData(LuckBuyMyBond.AllPayListBean item) {
            bean = item;
            if (bean != null) {
                mTvTitle.setText(bean.getMemo());
                mTvDesc.setText(mTvDesc.getResources().getString(R.string.luck_buy_stage_and_count, bean.getStage_no(), bean.getCount()));
                // 0 gives black "进行中", 1 gives red "已中奖" and 2 gives gray "未中奖". Any other code
                // leaves the state text and colour as the recycled view last had them.
                switch (bean.getState()) {
                    case 0:
                        mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorBlack));
                        mTvState.setText("进行中");
                        break;
                    case 1:
                        mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorRed));
                        mTvState.setText("已中奖");
                        break;
                    case 2:
                        mTvState.setTextColor(mTvState.getResources().getColor(R.color.textColorGray));
                        mTvState.setText("未中奖");
                        break;
                }
            }
        }
    }
}
