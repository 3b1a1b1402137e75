/*
 * Searches answer-board questions by keyword, one page at a time. A search resets the page counter
 * and the result list, then loads page 1. The adapter's load-more callback fetches each next page.
 * Only the newest request is kept live. Its response appends results, advances the page counter
 * and toggles the empty-text view.
 */
package com.tellenix.func.answerboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.AnswerFeedAdapter;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索答疑版的问题：按输入的关键字分页查询，结果和问题列表一样显示。
 */
public class AnswerBoardSearchActivity extends BaseActivity {

    private EditText etKeyword;
    private TextView tvEmpty;
    private final List<AnswerFeedBean> results = new ArrayList<>();
    private AnswerFeedAdapter adapter;
    private String keyword;
    /**
     * 下一次加载的页码，从 1 开始
     */
    private int pageNum = 1;
    /**
     * The request in flight. It is cancelled before the next one starts so an older page cannot
     * append after a newer search.
     */
    private Subscription subscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AnswerBoardSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_board_search_activity);
        etKeyword = findViewById(R.id.et_search_keyword);
        tvEmpty = findViewById(R.id.tv_search_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_search_result);
        findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerFeedAdapter(results, this);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
    }

    /**
     * The input is trimmed, so a keyword of only spaces counts as empty and is refused with a
     * toast.
     */
    private void search() {
        String input = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        keyword = input;
        // Resetting to page 1 and clearing the list before loading means the old keyword's results
        // never mix with the new ones.
        pageNum = 1;
        results.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadPage() {
        // Before any search there is no keyword, so a load-more request just ends loading; true
        // makes BaseQuickAdapter hide its footer.
        if (keyword == null) {
            adapter.loadMoreEnd(true);
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The requested page is captured here. pageNum only moves to page + 1 when that page
        // brings results, so after an error the next load asks for the same page again.
        final int page = pageNum;
        subscription = NetRequestManager.queryAnswerBoard(String.valueOf(page), keyword,
                null, null, null, null, null, null, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<AnswerBoardPageBean>() {
                    @Override
                    public void onNext(AnswerBoardPageBean pageBean) {
                        List<AnswerFeedBean> feeds = pageBean.getRes();
                        // An empty or missing page means no more results and load-more stops. A
                        // page with results appends them; for example, after page 1 returns items,
                        // pageNum becomes 2.
                        if (CollectionUtils.isEmpty(feeds)) {
                            adapter.loadMoreEnd(true);
                        } else {
                            pageNum = page + 1;
                            results.addAll(feeds);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // The empty hint depends on the whole list, not the page, so a later empty
                        // page after earlier hits keeps it hidden.
                        tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This marks the load-more footer as failed, so the user can retry;
                        // pageNum is unchanged.
                        adapter.loadMoreFail();
                        Toast.makeText(AnswerBoardSearchActivity.this, "网络错误请重试", Toast.LENGTH_SHORT).show();
                    }
                });
        // Every subscription is handed to the base activity's getOnDestoryCencelHelper(),
        // including ones already replaced.
        getOnDestoryCencelHelper().add(subscription);
    }
}
