/*
 * Keeps a three-tab view of the local wrong-question set in step with the database. loadWrongSet
 * counts each status and reads the selected status's questions on an io thread. showWrongSet then
 * applies the result to the tabs, list, empty text and practice button on the main thread.
 * currentStatus is the shared state: tab clicks change it and reload, the loader snapshots it, and
 * startPractice passes it on. Each reload unsubscribes the previous one, so only the newest result
 * reaches the screen.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.business.topic.TopicTextParser;
import com.tellenix.business.topic.topicModePerformers.WrongTopicPerformer;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.db.schema.TopicWrongSetTable;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.ui.activity.base.BaseActivity;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 错题集：按状态（未掌握、基本掌握、已掌握）列出错题，显示各状态的数量；
 * 点击状态切换列表，点击题目或“开始练习”用{@link WrongTopicPerformer}做这一组错题。
 * <p>
 * The lists come from the local TopicWrongSet table of all boards and are reloaded whenever a
 * question page reports a change of the wrong set (TopicWrongSetTable.countChangeUri()).
 */
public class TopicWrongSetActivity extends BaseActivity {

    /**
     * 所有板块
     */
    private static final int ALL_MAIN_TEST_ITEMS = 0;
    /**
     * STATUSES, STATUS_NAMES and statusTabs share indexes: position i is a status, its label and
     * its tab. All three must keep the same length and order.
     */
    private static final int[] STATUSES = {TopicWrongBean.STATUS_WRONG, TopicWrongBean.STATUS_REVIEWED, TopicWrongBean.STATUS_HANDLED};
    private static final String[] STATUS_NAMES = {"未掌握", "基本掌握", "已掌握"};

    private final TextView[] statusTabs = new TextView[STATUSES.length];
    private ListView listView;
    private TextView emptyView;
    private Button practiceButton;
    private int currentStatus = TopicWrongBean.STATUS_WRONG;
    /**
     * The latest load, kept so the next call can unsubscribe it before it delivers a stale result.
     */
    private Subscription loadSubscription;

    /**
     * Its Handler is on the main looper, so onChange runs on the main thread, where loadWrongSet
     * reads currentStatus and replaces loadSubscription.
     */
    private final ContentObserver wrongSetObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            loadWrongSet();
        }
    };

    public static void start(Context context) {
        startFrom(context, new Intent(context, TopicWrongSetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_wrong_set);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("我的错题");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab order must match STATUSES: tab 0 is STATUS_WRONG, tab 1 STATUS_REVIEWED and tab 2
        // STATUS_HANDLED.
        statusTabs[0] = (TextView) findViewById(R.id.tv_wrong_status_0);
        statusTabs[1] = (TextView) findViewById(R.id.tv_wrong_status_1);
        statusTabs[2] = (TextView) findViewById(R.id.tv_wrong_status_2);
        for (int i = 0; i < statusTabs.length; i++) {
            final int status = STATUSES[i];
            statusTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does not reload.
                    if (currentStatus != status) {
                        currentStatus = status;
                        loadWrongSet();
                    }
                }
            });
        }
        listView = (ListView) findViewById(R.id.lv_wrong_set);
        emptyView = (TextView) findViewById(R.id.tv_wrong_empty);
        practiceButton = (Button) findViewById(R.id.btn_wrong_practice);
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPractice();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position and id are not passed on, so an item click starts practice
                // exactly as the button does.
                startPractice();
            }
        });
        // With notifyForDescendants set to true, a change reported on any Uri below
        // countChangeUri() also triggers a reload. The observer is removed again in onDestroy.
        getContentResolver().registerContentObserver(TopicWrongSetTable.countChangeUri(), true, wrongSetObserver);
        loadWrongSet();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(wrongSetObserver);
        super.onDestroy();
    }

    private void startPractice() {
        WrongTopicPerformer.start(this, ALL_MAIN_TEST_ITEMS, currentStatus);
    }

    /**
     * Counts every status and reads the questions of the current one in the background.
     */
    private void loadWrongSet() {
        // Unsubscribing first means that a burst of tab clicks and observer calls ends with only
        // the last load shown.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Snapshot of the selected status for the background work. A tab click made meanwhile
        // starts a new load that cancels this one.
        final int status = currentStatus;
        final Context appContext = getApplicationContext();
        loadSubscription = Single.just(status)
                .map(new Func1<Integer, WrongSetData>() {
                    @Override
                    public WrongSetData call(Integer status) {
                        WrongSetData data = new WrongSetData();
                        for (int i = 0; i < STATUSES.length; i++) {
                            // All three counts are read on every load, so the tab labels stay
                            // current whichever tab is selected.
                            data.counts[i] = TopicWrongSetOperator.countWrongItems(ALL_MAIN_TEST_ITEMS, STATUSES[i]);
                        }
                        DatabaseHelper helper = DatabaseHelper.getInstance(appContext);
                        // The ids arrive as one string. An empty result skips the topic query and
                        // leaves the list empty.
                        String ids = helper.getUserDao().getWrongIds(ALL_MAIN_TEST_ITEMS, status);
                        List<TopicEntity> topics = TextUtils.isEmpty(ids) ? new ArrayList<TopicEntity>()
                                : helper.getSerializer().queryTopics(ids, TopicAnswerSerializeType.REDO_WRONG, 0L, null);
                        // one row per question: the first sub-question stands for the question
                        Map<Integer, TopicEntity> byQuestion = new LinkedHashMap<>();
                        // LinkedHashMap keeps the query order and drops later rows with an
                        // already-seen question id. For example, rows for question 7 (part a),
                        // question 7 (part b) and question 9 give two rows: 7a and 9.
                        for (TopicEntity topic : topics) {
                            if (!byQuestion.containsKey(topic.getQuestionId())) {
                                byQuestion.put(topic.getQuestionId(), topic);
                            }
                        }
                        data.items = DBAdapter.toFavoriteTopicInfos(new ArrayList<>(byQuestion.values()));
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<WrongSetData>() {
                    @Override
                    public void onSuccess(WrongSetData data) {
                        showWrongSet(data);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed load shows zero counts and an empty list instead of keeping the
                        // previous data.
                        showWrongSet(new WrongSetData());
                    }
                });
        getOnDestoryCencelHelper().add(loadSubscription);
    }

    private void showWrongSet(WrongSetData data) {
        for (int i = 0; i < statusTabs.length; i++) {
            statusTabs[i].setText(STATUS_NAMES[i] + "(" + data.counts[i] + ")");
            // The highlight comes from currentStatus at display time. That value matches the
            // loaded status, because an older load is unsubscribed whenever the status changes.
            statusTabs[i].setSelected(STATUSES[i] == currentStatus);
        }
        boolean empty = data.items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        practiceButton.setEnabled(!empty);
        listView.setAdapter(new WrongTopicAdapter(data.items));
    }

    /**
     * The default instance doubles as the error result: all counts are 0 and the list is empty, so
     * the practice button ends up disabled.
     */
    private static class WrongSetData {
        final long[] counts = new long[STATUSES.length];
        List<FavoriteTopicInfo> items = new ArrayList<>();
    }

    /**
     * 错题列表：编号后的题干和答案
     */
    private static class WrongTopicAdapter extends BaseAdapter {
        private final List<FavoriteTopicInfo> items;
        /**
         * Created lazily from the first row's parent context and reused for every later row.
         */
        private TopicTextParser textParser;

        WrongTopicAdapter(List<FavoriteTopicInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FavoriteTopicInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its test id.
            return items.get(position).getTestID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (textParser == null) {
                textParser = new TopicTextParser(parent.getContext());
            }
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.favorit_wrong_list_item, null);
            }
            TextView titleView = (TextView) convertView.findViewById(R.id.item_favorwrong_title);
            TextView answerView = (TextView) convertView.findViewById(R.id.item_favorwrong_answer);
            FavoriteTopicInfo info = items.get(position);
            // Rows are numbered by position, so position 0 reads "1.". A common stem is added on
            // its own line only if it is not blank after trimming. For example, a stem of "  " is
            // left out, while "Read:" gives "1.Read:" followed by a newline and the subject.
            String title = (position + 1) + ".";
            if (!TextUtils.isEmpty(info.getCommonSubject()) && !TextUtils.isEmpty(info.getCommonSubject().trim())) {
                title = title + info.getCommonSubject() + "\n";
            }
            title = title + info.getTestSubject();
            textParser.setTextWithImages(titleView, title, false);
            textParser.setTextWithImages(answerView, "答案：" + info.getTestAnswer(), false);
            return convertView;
        }
    }
}
