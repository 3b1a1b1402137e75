/*
 * Shows the user's favorited or noted topics, chosen by the injected collectionMode flag and
 * filtered by a TopicSource picked from a popup. loadTopics works on an io thread: it fetches the
 * matching ids, queries the topics, converts them to FavoriteTopicInfo and then to numbered
 * WrongSetItem rows. It then hands the rows to showTopics on the main thread, which fills the list
 * or shows an empty state. A long press deletes one record and reloads; the clear button runs
 * ClearTopicsThread, which reports back through ActivityHandler. Any result of RESULT_OK also
 * reloads the list.
 */
package com.tellenix.func.topic.wrongset_collection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.business.topic.topicModePerformers.NotePerformer;
import com.tellenix.business.topic.topicModePerformers.FavoritePerformer;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.enumerate.TopicSource;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.collections4.CollectionUtils;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/tiku/shoucang", name = "收藏和笔记页面")
public class ShoucangAndBijiActivity extends BaseActivity {
    /**
     * Injected by ARouter in onCreate; true selects favorites and false selects notes for every
     * query, label, delete and clear in this screen.
     */
    @Autowired(name = "is_collection_set", desc = "是否是进入收藏")
    boolean collectionMode;

    /**
     * Message codes shared by ClearTopicsThread and ActivityHandler; MESSAGE_LOAD_DONE works out
     * to 2.
     */
    private static final int MESSAGE_SHOW_LOADING = 1;
    private static final int MESSAGE_LOAD_DONE = MESSAGE_SHOW_LOADING + 1;

    private TextView titleText;
    private TextView sourceText;
    private TextView countText;
    private ListView listView;
    private Button clearButton;

    private ActivityHandler messageHandler;

    /**
     * At most one dialog exists: while the field is set, further calls do nothing.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this);
        }
    }

    /**
     * Clearing the field after dismissing lets the next showLoading create a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Each call starts a new pipeline. It is called from onCreate, from every popup option, after
     * a single delete and from onActivityResult. On error the list keeps whatever it showed
     * before.
     */
    public void loadTopics() {
        showLoading();

        // The first map reads the field topicSource when it runs on the io thread, not the value
        // given to just.
        Single.just(topicSource)
                .map(new Func1<TopicSource, String>() {
                    @Override
                    public String call(TopicSource topicSource) {
                        DatabaseHelper instance = DatabaseHelper.getInstance(getApplicationContext());
                        // Ids come either from the favorites in the topic DAO or from the notes in
                        // the record store, for the selected source, as one String for
                        // queryTopics.
                        return collectionMode ? (instance.getTopicDao().getFavoriteIds(ShoucangAndBijiActivity.this.topicSource)) : (instance.getRecordStore().getNoteIds(ShoucangAndBijiActivity.this.topicSource));
                    }
                })
                .map(new Func1<String, List<TopicEntity>>() {
                    @Override
                    public List<TopicEntity> call(String content) {
                        DatabaseHelper instance = DatabaseHelper.getInstance(getApplicationContext());
                        return instance.getSerializer().queryTopics(content, TopicAnswerSerializeType.EXAM, 0L, null);
                    }
                })
                .map(new Func1<List<TopicEntity>, List<FavoriteTopicInfo>>() {
                    @Override
                    public List<FavoriteTopicInfo> call(List<TopicEntity> topicEntities) {
                        return DBAdapter.toFavoriteTopicInfos(topicEntities);
                    }
                })
                .map(new Func1<List<FavoriteTopicInfo>, List<WrongSetItem>>() {
                    @Override
                    public List<WrongSetItem> call(List<FavoriteTopicInfo> favoriteTopicInfos) {
                        List<WrongSetItem> wrongSetItems = new ArrayList<>();
                        // Numbering starts at 1: the third entry with common subject C and test
                        // subject T becomes "3." + C + newline + T. Without a common subject it
                        // becomes "3." + T.
                        for (int i = 0; i < favoriteTopicInfos.size(); i++) {
                            String title = (i + 1) + ".";
                            FavoriteTopicInfo info = favoriteTopicInfos.get(i);
                            // Blank common subjects are skipped, so no empty line comes before the
                            // test subject.
                            if (StringUtils.isNotBlank(info.getCommonSubject())) {
                                title = title + info.getCommonSubject() + "\n";
                            }
                            title = title + info.getTestSubject();
                            String answer = "答案：" + info.getTestAnswer();
                            // testId is kept so the single delete can address the record behind a
                            // row.
                            wrongSetItems.add(new WrongSetItem(title, answer, info.getTestID()));
                        }
                        return wrongSetItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                })
                .subscribe(new SingleSubscriber<List<WrongSetItem>>() {
                    @Override
                    public void onSuccess(List<WrongSetItem> wrongSetItems) {
                        showTopicList(wrongSetItems);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    public void showTopicList(List<WrongSetItem> wrongSetItems) {
                        showTopics(wrongSetItems);
                    }
                });
    }

    /**
     * Current source filter, read by every load and passed to the performers and
     * ClearTopicsThread. It starts as All, which matches the source label set in onCreate.
     */
    private TopicSource topicSource = TopicSource.All;

    /**
     * The popup fills the space below the anchor, and a tap on its background dismisses it. Each
     * option sets topicSource and the label, reloads, then dismisses.
     */
    protected void showSortPopup(View view) {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popwindow_sort, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
        TextView allView = (TextView) contentView.findViewById(R.id.all);
        TextView freeView = (TextView) contentView.findViewById(R.id.subjects_pra);
        freeView.setText(PageSet.FREE_TOPIC.getStr(this));
        TextView mockView = (TextView) contentView.findViewById(R.id.previousPapers);
        mockView.setText(PageSet.MOCK_EXAM.getStr(this));
        TextView historyView = (TextView) contentView.findViewById(R.id.simulatePapers);
        historyView.setText(PageSet.HISTORY_TOPIC.getStr(this));
        TextView forecastView = (TextView) contentView.findViewById(R.id.guessPapers);
        forecastView.setText(PageSet.FORECAST_TOPIC.getStr(this));

        // Each of the five handlers assigns topicSource before calling loadTopics, so the reload
        // reads the newly chosen source.
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicSource = TopicSource.All;
                sourceText.setText("全部");
                loadTopics();
                popupWindow.dismiss();
            }
        });
        freeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicSource = TopicSource.FREE_TOPIC;
                sourceText.setText(PageSet.FREE_TOPIC.getStr(ShoucangAndBijiActivity.this));
                loadTopics();
                popupWindow.dismiss();
            }
        });
        mockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicSource = TopicSource.MOCK_EXAM;
                sourceText.setText(PageSet.MOCK_EXAM.getStr(ShoucangAndBijiActivity.this));
                loadTopics();
                popupWindow.dismiss();
            }
        });
        historyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicSource = TopicSource.HISTORY_TOPIC;
                sourceText.setText(PageSet.HISTORY_TOPIC.getStr(ShoucangAndBijiActivity.this));
                loadTopics();
                popupWindow.dismiss();
            }
        });
        forecastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicSource = TopicSource.FORECAST_TOPIC;
                sourceText.setText(PageSet.FORECAST_TOPIC.getStr(ShoucangAndBijiActivity.this));
                loadTopics();
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Each call builds a new adapter and registers the listeners again. Those listeners capture
     * this call's items, so positions in later clicks index the list currently shown.
     */
    public void showTopics(final List<WrongSetItem> items) {

        // A null or empty list hides the list and the clear button, centers the count text and
        // sets the mode's empty message.
        if (CollectionUtils.isEmpty(items)) {
            if (collectionMode) {
                countText.setText("暂无收藏");
            } else {
                countText.setText("暂无笔记");
            }
            listView.setVisibility(View.GONE);
            countText.setGravity(Gravity.CENTER);
            clearButton.setVisibility(View.GONE);
        } else {
            countText.setTextColor(Color.parseColor("#ad8328"));
            if (collectionMode) {
                countText.setText("当前收藏数量为：" + items.size());
            } else {
                countText.setText("当前笔记数量为：" + items.size());
            }
            listView.setVisibility(View.VISIBLE);
            // A new adapter per load means the row numbers always start at 1 for the current
            // result.
            final FavoriteTopicAdapter adapter = new FavoriteTopicAdapter(items);

            listView.setAdapter(adapter);
            clearButton.setVisibility(View.VISIBLE);

            // The source popup is wired only in this branch, so it becomes available once some
            // non-empty list has been shown.
            findViewById(R.id.ll_right_button).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSortPopup(v);
                }
            });

            listView.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id) {
                    // position indexes the captured items, which are the same entries the adapter
                    // shows, so the confirmed delete hits the long-pressed row.
                    new AlertDialog.Builder(parent.getContext())
                            .setMessage("确认删除这道题吗？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Chooses the record kind by mode: 3 for favorites, 2 for
                                    // notes.
                                    final int answerSerializeType = collectionMode ? 3 : 2;
                                    DBAdapter.deleteTopicRecord(getBaseContext(),
                                            items.get(position).testId,
                                            answerSerializeType);

                                    // Reloading after the delete renumbers the rows and updates
                                    // the count; the delete itself runs on the main thread.
                                    loadTopics();
                                }
                            }).setNegativeButton(android.R.string.cancel, null)
                            .show();

                    // Returning true consumes the long press, so it does not also count as an item
                    // click.
                    return true;
                }

            });

            clearButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(ShoucangAndBijiActivity.this)
                            .setMessage("确认清空题库吗？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The thread gets the items shown at the time of the click,
                                    // plus the current source and mode. The list on screen is
                                    // replaced only when MESSAGE_LOAD_DONE is handled.
                                    new ClearTopicsThread(
                                            getApplicationContext(),
                                            messageHandler,
                                            items,
                                            topicSource,
                                            collectionMode).start();
                                }
                            }).setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped row position and the current source filter to the
                    // performer that matches the mode.
                    if (collectionMode) {
                        FavoritePerformer.start(ShoucangAndBijiActivity.this, topicSource, position);
                    } else {
                        NotePerformer.start(ShoucangAndBijiActivity.this, topicSource, position);
                    }
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: any request that returns RESULT_OK triggers a reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                loadTopics();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the collectionMode reads below, or the field stays false.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.papersetlayout);
        // Created on the main thread without a Looper argument, so its messages are handled on the
        // main thread.
        messageHandler = new ActivityHandler(ShoucangAndBijiActivity.this);
        titleText = ((TextView) findViewById(R.id.paper_top_master));
        sourceText = (TextView) findViewById(R.id.paper_top_sub);

        sourceText.setText("全部");

        countText = (TextView) findViewById(R.id.wacount_text);
        if (collectionMode) {
            titleText.setText("收藏");
            countText.setText("无收藏记录");
        } else {
            titleText.setText("笔记");
            countText.setText("无笔记记录");
        }
        listView = (ListView) findViewById(R.id.walist);
        clearButton = (Button) findViewById(R.id.waset_clearall_btn);

        findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load uses source All.
        loadTopics();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so ones already posted by ClearTopicsThread are not handled after
        // the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so it holds no reference to the activity; it reaches the screen only through the
     * handler.
     */
    private static class ClearTopicsThread extends Thread {
        private final Handler handler;
        private final Context appContext;
        private final List<WrongSetItem> items;
        private final TopicSource topicSource;
        private final boolean collectionMode;

        private ClearTopicsThread(Context context, Handler handler, List<WrongSetItem> items,
                                  TopicSource topicSource,
                                  boolean collectionMode) {
            super();
            this.handler = handler;
            this.appContext = context.getApplicationContext();
            // The items are copied into a new list, so later changes to the caller's list do not
            // affect this run.
            this.items = new ArrayList<>(items);
            this.topicSource = topicSource;
            this.collectionMode = collectionMode;
        }

        @Override
        public void run() {
            // Any exception is swallowed, and the finally block sends MESSAGE_LOAD_DONE whether or
            // not the deletes succeed, so the dialog is always closed.
            try {
                // Sent as a message because this runs on a worker thread and the dialog must be
                // shown on the main thread.
                handler.sendEmptyMessage(MESSAGE_SHOW_LOADING);
                if (collectionMode) {
                    // Removes every record of the current source with kind 3, the same code the
                    // single delete uses for favorites, then queues one UploadUserInfo per cleared
                    // item.
                    DBAdapter.deleteByMainItem(appContext, topicSource.getId(), 3);
                    List<UploadUserInfo> inLoacalFavoriteAdapterList = new ArrayList<>();
                    for (WrongSetItem item : items) {
                        inLoacalFavoriteAdapterList.add(
                                new UploadUserInfo(item.testId, 1, 2, "", System.currentTimeMillis()));
                    }
                    DBAdapter.insertUserInfoUploads(appContext, inLoacalFavoriteAdapterList);

                } else {

                    // The notes branch does the same work, with kind 2 as in the single delete.
                    DBAdapter.deleteByMainItem(appContext, topicSource.getId(), 2);
                    List<UploadUserInfo> inLoacalFavoriteAdapterList = new ArrayList<>();
                    for (WrongSetItem item : items) {
                        inLoacalFavoriteAdapterList.add(
                                new UploadUserInfo(item.testId, 1, 2, "", System.currentTimeMillis()));
                    }
                    DBAdapter.insertUserInfoUploads(appContext, inLoacalFavoriteAdapterList);
                }
            } catch (Exception ignore) {
            } finally {
                // The message carries a null list, so the handler's showTopics call takes the
                // empty branch and shows the mode's empty message.
                handler.obtainMessage(MESSAGE_LOAD_DONE, null).sendToTarget();
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<ShoucangAndBijiActivity> activityRef;

        public ActivityHandler(ShoucangAndBijiActivity activity) {
            super();
            // Fails fast if the activity is null.
            Validate.notNull(activity);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShoucangAndBijiActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_SHOW_LOADING:
                        activity.showLoading();
                        break;
                    case MESSAGE_LOAD_DONE:
                        activity.dismissLoading();
                        activity.showTopics((List<WrongSetItem>) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
