/*
 * Shows one week's live lesson schedule as a list, and sends each tap to a booking, trial, live,
 * replay or purchase flow depending on the lesson's broadcast status. The fragment is the view
 * side of a presenter pair. Dagger injects the presenter, navigator, app bridge and config in
 * onCreatePresenter. The presenter loads data and calls back through the onRender, onSet and
 * onShow methods, while refresh, week selection, booking and trial requests go back to it. Opening
 * a live room, a replay or the course shop is left to the injected page navigator. A paid trial
 * stores the lesson as JSON in the order's extra field so the payment callback can open the same
 * room.
 */
package com.sytatia.shell3.live;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.oblelio.views.LoadingDialog;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.bokecc.BokeccLiveReplayInfo;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.mvp.BaseFragmentPresenter;
import com.tellenix.contract.mvp.BaseViewFragment;
import com.tellenix.contract.util.DeviceUtil;
import com.tellenix.contract.util.StringUtil;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.shell_basic.bean.AskLiveLessonRoleResponse;
import com.tellenix.shell_basic.bean.LivePageBean;
import com.sytatia.shell3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class LiveFragment extends BaseViewFragment implements LiveContract.LiveView, LiveListAdapter.LiveItemClickListener {
    public static final String TAG = "LiveFragment";
    /**
     * Room password passed to every Bokecc live and replay start below.
     */
    private static final String LIVE_ROOM_PASSWORD = "123456";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_look_history)
    TextView tvLookHistory;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_layout)
    StateFrameLayout stateFrameLayout;
    @BindView(R.id.swipe_refresh)
    ESSwipeRefreshLayout swipeRefresh;
    /**
     * Assigned in onCreateView and released in onDestroyView; the bound view fields are only
     * usable between those two calls.
     */
    Unbinder unbinder;

    @Inject
    IPageNavigator pageNavigator;

    @Inject
    LivePresenter presenter;

    @Inject
    IAppInfoBridge appInfoBridge;

    @Inject
    IAppStaticConfig appStaticConfig;

    /**
     * Created on first use by onShowLoadingDialog and reset to null by onHideLoadingDialog, so
     * each show after a hide builds a new dialog.
     */
    LoadingDialog loadingDialog;

    public static LiveFragment newInstance() {
        Bundle arguments = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @OnClick(R.id.tv_look_history)
    public void mTvLookHistoryClick() {
        // Opens the week picker with the presenter's current week offset so that the active week's
        // row is marked.
        onShowWeekSelectView(presenter.getWeekCount());
    }

    /**
     * Builds a bottom sheet that lists the current week of the year and up to two earlier weeks. A
     * row's position is how many weeks back it lies, so the presenter's offset (zero or negative)
     * maps to a row through its absolute value. In week 10 the rows read week 10 (this week), 9
     * and 8. A weekIndex of -1 marks week 9, and tapping row 2 calls selectWeek(-2).
     */
    private void onShowWeekSelectView(int weekIndex) {
        List<String> listData = new ArrayList<>();
        int weekCount = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);  //获取当前第几周
        for (int i = 0; i < 3; i++) {
            int week = weekCount - i;
            // Weeks below 1 are dropped, so in week 2 only two rows appear. Dropped weeks are
            // always the last ones, so positions still equal offsets.
            if (week > 0) {
                if (i == 0) {
                    listData.add("第" + week + "周(本周)");
                } else {
                    listData.add("第" + week + "周");
                }
            }
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.xtk_line_100));
        listView.setDivider(colorDrawable);
        listView.setDividerHeight(1);
        final int selectedIndex = Math.abs(weekIndex);
        listView.setAdapter(new WeekSelectAdapter(requireContext(), selectedIndex, listData));
        final BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Tapping the week already marked only closes the sheet and asks the presenter for
                // nothing.
                if (position != selectedIndex) {
                    presenter.selectWeek(-position);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The error-state reload button and pull-to-refresh both ask the presenter to reload the
        // same list.
        stateFrameLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                presenter.loadLives();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadLives();
            }
        });
    }

    @Override
    protected BaseFragmentPresenter onCreatePresenter(@NonNull AppComponent appComponent) {
        // Injection must happen here, before the presenter is returned: the presenter, navigator,
        // bridge and config fields stay null until this build injects them. The module gets this
        // fragment as the view to report to.
        DaggerLiveComponent.builder().setAppComponent(appComponent)
                .setLiveModule(new LiveComponentDefs.LiveModule(this))
                .build()
                .inject(this);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_live_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and the history click listener; the binding throws if it is
        // unbound twice.
        unbinder.unbind();
    }

    @Override
    public void onRender(@NonNull List<LivePageBean.LiveItemBean> liveList) {
        // Every render sets a new adapter and layout manager, replacing the whole list; this
        // fragment receives the item taps.
        LiveListAdapter liveListAdapter = new LiveListAdapter(liveList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(liveListAdapter);
    }

    @Override
    public void onRenderWeekInfo(int weekIndex) {
        // Fills the placeholder in the title template, so a weekIndex of 12 gives the week-12
        // schedule title.
        String title = "第$weekIndex周课程表".replace("$weekIndex", String.valueOf(weekIndex));
        tvTitle.setText(title);
    }

    @Override
    public void onSetViewStatus(@NonNull StateFrameLayout.ViewState viewState) {
        stateFrameLayout.showViewState(viewState);
        // The refresh spinner follows the state: it spins only while the layout is LOADING and
        // stops for any other state.
        swipeRefresh.setRefreshing(viewState == StateFrameLayout.ViewState.LOADING);
    }

    @Override
    public void onSetEmptyMessage(String message) {
        // Shows the EMPTY state with the presenter's text instead of the layout's default.
        stateFrameLayout.showViewState(StateFrameLayout.ViewState.EMPTY, message, null);
    }

    @Override
    public void onShowErrorDialog(String message) {
        // Not cancelable, so the user must press OK to close it.
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    //做了播放直播的操作
    @Override
    public void onLiveItemClick(final LivePageBean.LiveItemBean liveItem, View itemView) {

        // The replay records are read first for the PLAY_BACK_READY case; a status with no case
        // here does nothing.
        final List<BokeccLiveReplayInfo.RecordsBean> recordsList = liveItem.getRecordsBeanList();
        boolean hasPermission = liveItem.isHasPermission();
        switch (liveItem.getTeachCastStatus()) {
            case NOT_ORDER: {
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(requireContext())
                                .setMessage("您要预约直播课吗？")
                                .setPositiveButton("预约", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only a confirmed booking reaches the presenter; cancel
                                        // just closes the dialog.
                                        presenter.orderLive(liveItem);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null);


                builder.show();
                break;
            }
            case ORDERED: {
                ToastUtil.show(getContext(), "直播未开始");
                break;
            }
            case LIVING: {

                // Users with permission enter directly. Others are asked for their service
                // teacher's phone number, which is optional, and a trial request then goes to the
                // presenter.
                if (hasPermission) {
                    startLivePage(liveItem);
                } else {
                    final EditText editText = new EditText(requireContext());
                    editText.setSingleLine();
                    editText.setHint("(如没有，可不填)");
                    // Allows at most 20 characters, entered on a phone keypad.
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(20),
                    });
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(requireContext())
                                    .setMessage("为了更好的为您服务，请输入您的服务老师的手机号")
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String text = editText.getText().toString().trim();

                                            // A blank entry, or one that fails
                                            // StringUtil.isPhoneNum, is sent as null rather than
                                            // rejected, so the trial request always goes out.
                                            presenter.auditLive(liveItem, org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) text) && StringUtil.isPhoneNum(text) ? text : null);
                                        }
                                    });

                    // The padded setView belongs to AlertDialog, not to the builder. The dialog is
                    // therefore created first, then given the field with 15dp left and right
                    // padding before show.
                    AlertDialog auditionDialog = builder.create();
                    auditionDialog.setView(editText, DeviceUtil.dpToPx(getContext(), 15), 0, DeviceUtil.dpToPx(getContext(), 15), 0);
                    auditionDialog.show();
                }
                break;
            }
            case PLAY_BACK_PREPARING: {
                ToastUtil.show(getContext(), "回放视频正在准备中，请耐心等待");
                break;
            }
            // A lesson with an in-class test gets a not-implemented notice before permission is
            // even checked. Otherwise a permitted user plays the replay and anyone else is offered
            // the course shop.
            case PLAY_BACK_READY: {
                //回放就绪
                if (liveItem.getLiveTestTopicBean() != null) {
                    ToastUtil.show(getContext(), "直播随堂测试功能没有实现");
                } else if (hasPermission) {
                    playLiveReplay(liveItem, recordsList);
                } else {
                    new AlertDialog.Builder(requireContext())
                            .setMessage("您需要购买课程才能观看")
                            .setPositiveButton("了解课程", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startCourseGoumaiPage(liveItem);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
                break;
            }
        }
    }


    @Override
    public void onShowLoadingDialog(@Nullable String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireContext());
        }
        // A blank or null message leaves the dialog's existing text in place.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    @Override
    public void onHideLoadingDialog() {
        // Nulling the field makes the next show build a new dialog; calling this when nothing is
        // shown does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onShowAskLiveAuditionResult(final LivePageBean.LiveItemBean liveItem, final AskLiveLessonRoleResponse response) {
        // Branches on the server's ret code; any value other than -1, 0 or 1 shows nothing at all.
        switch (response.getRet()) {
            case -1: //无权
                // Falls back to a default refusal text when the server sends no message.
                String message = TextUtils.isEmpty(response.getMsg()) ? "服务器拒绝为您提供试听权限" : response.getMsg();
                new AlertDialog.Builder(requireContext())
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton("购买课程", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startCourseGoumaiPage(liveItem);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;

            case 1: //有权
                startLivePage(liveItem);
                break;

            case 0: //需要支付
                // A fee of zero or less counts as free and enters the room directly.
                if (response.getFee() > 0) {
                    // Confirming opens an order whose id is "lv" plus the lesson id, so lesson 42
                    // becomes lv42. The lesson itself goes in as JSON extra data for the
                    // payment-success callback to read back.
                    new AlertDialog.Builder(requireContext())
                            .setCancelable(false)
                            .setTitle("试听提示")
                            .setMessage(String.format("您需要支付%s元，进入试听", response.getFee() + ""))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //直播购买
                                    pageNavigator.startOrder(
                                            requireContext(),
                                            "lv" + liveItem.getId(),
                                            liveItem.getTitle(),
                                            3,
                                            response.getFee(),
                                            0.0,
                                            null,
                                            1,
                                            false,
                                            new Gson().toJson(liveItem));
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();

                } else {
                    startLivePage(liveItem);
                }

                break;
        }

    }

    @Override
    public void onShowLiveAuditionPaySuccess(@NonNull IOrderManager.IOrderInfo orderInfo) {
        // Reads the lesson back from the order's extra JSON, in the same form the fee prompt in
        // onShowAskLiveAuditionResult writes, and then offers to open that lesson's room.
        final LivePageBean.LiveItemBean liveItem = new Gson().fromJson(orderInfo.getExtra(), LivePageBean.LiveItemBean.class);
        new AlertDialog.Builder(requireContext())
                .setMessage("支付成功,立即进入直播课堂？")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLivePage(liveItem);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onShowOrderLiveSuccess(LivePageBean.LiveItemBean liveItem) {
        ToastUtil.show(requireContext(), "预约成功");
    }

    @Override
    public void onShowOrderLiveNeedBuy(final LivePageBean.LiveItemBean liveItem) {
        // Not cancelable; OK leads to the course shop for this lesson.
        new AlertDialog.Builder(requireContext())
                .setMessage("您需要购买课程才能预约课程")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCourseGoumaiPage(liveItem);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 进入播放页
     */
    private void startLivePage(LivePageBean.LiveItemBean liveItem) {
        // The address decides the player. An empty address shows a toast; fewer than 10 characters
        // opens the interactive live page with the lesson id; 10 or more opens the Bokecc room
        // with the signed-in user's id and names. For example, a 6-character address takes the
        // interactive branch. The recommended price id is passed only when the user lacks
        // permission, otherwise null.
        String liveId;
        //解析直播id 判断类型，进入不同的播放界面
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) liveItem.getAddress())) {
            ToastUtil.show(requireContext(), "直播id为空");
        } else {
            if (liveItem.getAddress().length() < 10) {
                Log.i(TAG, "进入展示互动直播");
                liveId = String.valueOf(liveItem.getId());
                //展示互动直播
                pageNavigator.startLive(getContext(), liveItem.getAddress(),
                        liveItem.isHasPermission() ? null : liveItem.getRecommendEverstarPriceId()
                        , liveId,
                        liveItem.getSurl(),
                        liveItem.getStitle(),
                        liveItem.getSdesc());
            } else {
                //cc直播课堂
                Log.i(TAG, "进入cc直播");
                IUserInfoManager.IUserInfo userInfo = appInfoBridge.getUserInfo();
                pageNavigator.startBokeccLive(requireContext(),
                        appStaticConfig.getBokeccPlayApiKey(),
                        liveItem.getAddress(),
                        LIVE_ROOM_PASSWORD,
                        liveItem.isHasPermission() ? null : liveItem.getRecommendEverstarPriceId(),
                        String.valueOf(liveItem.getId()),
                        userInfo.getUserId(), userInfo.getUsername(), userInfo.getNickName());
            }
        }
    }


    /**
     * A single record starts its replay directly. Otherwise a list labelled section 1 to N lets
     * the user choose, and the tapped position indexes records. With three records the labels run
     * 1, 2, 3, and tapping the second plays records.get(1). An empty list falls into the picker
     * branch with no rows. Unlike startLivePage, the price id is passed whether or not the user
     * has permission.
     */
    private void playLiveReplay(final LivePageBean.LiveItemBean liveItem, @NonNull final List<BokeccLiveReplayInfo.RecordsBean> records) {

        if (records.size() == 1) {
            BokeccLiveReplayInfo.RecordsBean record = records.get(0);
            pageNavigator.startBokeccLiveReplay(requireContext(),
                    appStaticConfig.getBokeccPlayApiKey(),
                    liveItem.getAddress(),
                    LIVE_ROOM_PASSWORD,
                    record.getLiveId(),
                    record.getId(),
                    liveItem.getRecommendEverstarPriceId(),
                    appInfoBridge.getUserInfo().getUserId(),
                    appInfoBridge.getUserInfo().getUsername(),
                    appInfoBridge.getUserInfo().getNickName());
        } else {
            final String[] items = new String[records.size()];
            for (int i = 0; i < items.length; i++) {
                // Labels count from 1 while which, used in the click handler, counts from 0.
                items[i] = "第$i节".replace("$i", String.valueOf(i + 1));
            }
            new AlertDialog.Builder(requireContext())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BokeccLiveReplayInfo.RecordsBean record = records.get(which);
                            pageNavigator.startBokeccLiveReplay(requireContext(),
                                    appStaticConfig.getBokeccPlayApiKey(),
                                    liveItem.getAddress(),
                                    LIVE_ROOM_PASSWORD,
                                    record.getLiveId(),
                                    record.getId(),
                                    liveItem.getRecommendEverstarPriceId(),
                                    appInfoBridge.getUserInfo().getUserId(),
                                    appInfoBridge.getUserInfo().getUsername(),
                                    appInfoBridge.getUserInfo().getNickName());
                        }
                    })
                    .show();

        }
    }

    private void startCourseGoumaiPage(LivePageBean.LiveItemBean liveItem) {
        // Without a recommended price id there is no shop page to open, so only a toast is shown.
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) liveItem.getRecommendEverstarPriceId())) {
            ToastUtil.show(getContext(), "抱歉，管理员未设置直播购买链接");
        } else {
            pageNavigator.startCourseShopGuide(getContext(), liveItem.getRecommendEverstarPriceId(), null, null);
        }
    }


    /**
     * Rows of the week picker: the row at selectedIndex shows the check icon and a selected title.
     */
    public static class WeekSelectAdapter extends ArrayAdapter<String> {
        private final int selectedIndex;

        public WeekSelectAdapter(@NonNull Context context, int selectedIndex, List<String> listData) {
            super(context, R.layout.sh_item_select_class, R.id.tv_title, listData);
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Both states are set on every call because convertView may be a recycled row that
            // still shows the old mark.
            boolean isSelected = position == selectedIndex;
            view.findViewById(R.id.iv_selected).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.tv_title).setSelected(isSelected);
            return view;

        }
    }
}
