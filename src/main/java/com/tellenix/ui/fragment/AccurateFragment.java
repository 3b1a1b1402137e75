/*
 * Shows a VIP-gated expandable list of units and their chapters, built from the topic passed in
 * through the fragment arguments. The topic is read from the arguments before the base view is
 * created, and it then drives both the adapter and the click handling. A chapter click opens exam
 * mode for VIP users and a purchase prompt for everyone else. A local broadcast receiver lives
 * from view creation to view destruction and triggers a background refresh whenever another page
 * announces it was destroyed.
 */
package com.tellenix.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tellenix.bean.AccurateTopic;
import com.tellenix.business.topic.topicModePerformers.ExamModePerformer;
import com.tellenix.contract.AppComponent;
import com.tellenix.ui.fragment.base.ExpendableListViewFragment;
import com.sytatia.escode.R;

import org.apache.commons.lang3.Validate;

/**
 * 精选考题的总界面的Fragment
 */
@Deprecated
public class AccurateFragment extends ExpendableListViewFragment implements ExpandableListView.OnChildClickListener{

    public static final String DATA_SET = "data_set";
    private BroadcastReceiver receiver;
    private AccurateTopic mAccurateTopic;

    private AppComponent appComponent;

    /**
     * Stores the topic as a Serializable under DATA_SET; onCreateView reads it back, so every
     * instance must be created through this method or carry the same argument.
     */
    public static AccurateFragment newInstance(AccurateTopic accurateTopic) {

        Bundle args = new Bundle();
        args.putSerializable(DATA_SET,accurateTopic);
        AccurateFragment fragment = new AccurateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View addHeadView() {
        // The header is inflated with a null root, and tapping it hides it for the rest of this
        // view's life.
        View temp = LayoutInflater.from(getActivity()).inflate(R.layout.aacurate_top,null,true);
        temp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            v.setVisibility(View.GONE);
          }
        });
        return temp;
    }

    @Override
    public Object initDataInBackground() {
        return "data";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class has created mExpandableListView, which is used here for the
        // click listener, transparent child dividers and zero divider height.
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setBackgroundResource(R.color.GrayBackground);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The shared AppComponent is looked up as an application-level system service keyed by its
        // class name; Validate.notNull throws at attach time if it is missing, instead of failing
        // later at the buy button.
        appComponent = (AppComponent)context.getApplicationContext().getSystemService(AppComponent.class.getName());
        Validate.notNull(appComponent);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mAccurateTopic.isIsvip8()) {
            // Both the child and the group are cast to the topic's own chapter and unit types, so
            // the adapter must hold exactly these objects.
            AccurateTopic.Unit.Chapter child = (AccurateTopic.Unit.Chapter) mAdapter.getChild(groupPosition, childPosition);
            AccurateTopic.Unit group = (AccurateTopic.Unit) mAdapter.getGroup(groupPosition);
            // The chapter id is stored as a string and parsed here, so a non-numeric id throws
            // NumberFormatException on click.
            ExamModePerformer.start(v.getContext(), Integer.parseInt(child.getCharpterId()),child.getCharpterName(),group.getCharpterName());
        }else{
            // The price is captured here, before the dialog is shown, and its id is later handed
            // to the shop navigator as a string.
            final AccurateTopic.PriceBean price = mAccurateTopic.getPrice();
            new AlertDialog.Builder(requireContext())
                .setMessage("购买VIP，更多精选题目，即可拥有，提分尽在指尖！")
                .setNegativeButton("取消",null)
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appComponent.getPageNavigator().startShopBook(requireContext(),String.valueOf(price.getId()));
                    }
                })
                .show();
        }
        // Returning false leaves the click unconsumed in both branches.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The topic must be assigned before the base view creation runs, because setAdapter and
        // onChildClick both dereference mAccurateTopic.
        mAccurateTopic = (AccurateTopic) getArguments().getSerializable(DATA_SET);
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver created in onViewCreated, which keeps registration paired with
        // each view lifetime.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshDataInBackground();
            }
        };
        // Any local broadcast with this action reloads the list, for example after an exam page
        // closes.
        IntentFilter intentFilter = new IntentFilter("topic_page_destroy");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver,intentFilter);
    }

    @Override
    public BaseExpandableListAdapter setAdapter() {
        return new AccurateUnitAdapter(mAccurateTopic.getCharpters(),mAccurateTopic.isIsvip8());
    }
}
