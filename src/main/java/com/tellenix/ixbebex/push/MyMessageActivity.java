/*
 * Message center screen that loads the current user's messages off the main thread, filtered by
 * username, private-service permission and product type, and shows them in a list or an empty
 * label. Pull-to-refresh and a tap on the empty label both reload. A menu item marks every message
 * read after the user confirms. Tapping a row opens its URL, picture or text and marks it read.
 * onCreate must set the DAO and AppComponent before initView, which starts the first load.
 */
package com.tellenix.ixbebex.push;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblelio.views.LoadingDialog;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.InfiniteAsyncTask;
import com.tellenix.contract.util.ToastUtil;
import com.tellenix.contract.widget.swipe_refresh.ESSwipeRefreshLayout;
import com.tellenix.ixbebex.push.view.CustomMessageDialog;
import com.tellenix.ixbebex.push.view.MessagePicDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Route(path = "/upush/my_message", name = "消息中心", extras = 3)
public class MyMessageActivity extends AppCompatActivity {

  /**
   * The background load replaces this list and the click handlers index into it by adapter
   * position, so it must stay the same list that is handed to the adapter.
   */
  private List<Message> list = new ArrayList<>();
  MyMessageAdapter adapter = new MyMessageAdapter();

  Toolbar mToolBar;
  RecyclerView mRecyclerview;
  ESSwipeRefreshLayout mRefresh;
  TextView tvEmpty;

  /**
   * Written once in onCreate on the main thread and then read from the load task and from the disk
   * IO runnables.
   */
  private volatile MessageDao messageDao;
  private AppComponent appComponent;

  /**
   * Kept so that onDestroy can cancel it; each getData call overwrites it, so only the latest task
   * is reachable.
   */
  private InfiniteAsyncTask<Void, Void, List<Message>> getAllMessageTask = null;

  @SuppressLint("StaticFieldLeak")
  private void getData() {
    getAllMessageTask = new InfiniteAsyncTask<Void, Void, List<Message>>() {
      @Override
      protected List<Message> doInBackground(Void... voids) {

        // startTime and endTime are activity fields that are used only to log how long the query
        // took.
        startTime = System.currentTimeMillis();

        // Assigns the shared field from the background thread, and onPostExecute reads the field
        // rather than newList, so both refer to the same list.
        list = messageDao.queryMessages(appComponent.getAppInfoBridge().getUserInfo().getUsername(), //
            appComponent.getAppInfoBridge().getUserPermission().havePrivateService(), //
            appComponent.getAppInfoBridge().getProductInfo().getProductType()//
        );
        return list;
      }

      @Override protected void onPostExecute(List<Message> newList) {
        super.onPostExecute(newList);

        endTime = System.currentTimeMillis();

        mRefresh.setRefreshing(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
        Log.d("耗费的时间为---->", (endTime - startTime) + "");
        // A null or empty result hides the list and shows the empty label, and tapping that label
        // retries the load.
        if (CollectionUtils.isEmpty(list)) {
          tvEmpty.setVisibility(View.VISIBLE);
          mRecyclerview.setVisibility(View.GONE);
        } else {
          tvEmpty.setVisibility(View.GONE);
          mRecyclerview.setVisibility(View.VISIBLE);
          adapter.setNewData(list);
          mRefresh.setRefreshing(false);
        }
      }

      @Override protected void onPreExecute() {
        super.onPreExecute();
        mRefresh.setRefreshing(true);
        // A loading dialog is created only when none is pending, so repeated refreshes during a
        // load do not stack dialogs; onPostExecute nulls the field so the next load can show a new
        // one.
        if (loadingDialog == null) {
          loadingDialog = new LoadingDialog(MyMessageActivity.this, "加载中...");
          loadingDialog.show();
        }
      }
    };
    getAllMessageTask.startWork();
  }

  private void initView() {
    mToolBar = (Toolbar) findViewById(R.id.toolbar);
    mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    mRefresh = (ESSwipeRefreshLayout) findViewById(R.id.refresh);
    tvEmpty = (TextView) findViewById(R.id.tv_empty);

    tvEmpty.setOnClickListener(new View.OnClickListener() {
      @Override  public void onClick(View v) {
        getData();
      }
    });
    mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getData();
      }
    });
    mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    adapter.bindToRecyclerView(mRecyclerview);

    getData();
    mToolBar.inflateMenu(R.menu.upush_menu_readall);
    mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // With nothing loaded the item returns false and no confirmation dialog opens.
        if (CollectionUtils.isEmpty(list)) {
          ToastUtil.show(MyMessageActivity.this, "暂时没有消息");
          return false;
        }

        new AlertDialog.Builder(MyMessageActivity.this).setCancelable(true)//
            .setMessage("是否将全部消息设置为已读?")//
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {

                // The database update runs on the disk IO executor while the in-memory list is
                // flipped to read at once, so the screen changes without waiting for the write.
                AppExecutors.diskIO().execute(new Runnable() {
                  @Override public void run() {
                    messageDao.setAllMessageRead(appComponent.getAppInfoBridge().getUserInfo().getUsername(), //
                        appComponent.getAppInfoBridge().getUserPermission().havePrivateService(), //
                        appComponent.getAppInfoBridge().getProductInfo().getProductType()//
                    );

                  }
                });
                for (Message message : list) {
                  message.read = true;
                }
                adapter.notifyDataSetChanged();
                ToastUtil.show(MyMessageActivity.this, "全部消息设置为已读");
              }
            })//
            .setNegativeButton("取消", null)//
            .show();

        return true;
      }
    });

    mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override  public void onClick(View v) {
        MyMessageActivity.this.onBackPressed();
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The position comes from the adapter, which is correct only while list is the instance
        // last passed to setNewData.
        final Message message = (Message) list.get(position);
        // A non-empty url takes priority; any non-empty imgUrl then picks the picture dialog,
        // without the network-URL check the push dialog manager uses.
        if (!TextUtils.isEmpty(message.url)) {

          appComponent.getESUriHandler().start(MyMessageActivity.this, message.url);
        } else if (!TextUtils.isEmpty(message.imgUrl)) {
          // Each dialog is created once and reused, and a tap while it is already showing leaves
          // its current content in place.
          if (picDialog == null) {
            picDialog = new MessagePicDialog(MyMessageActivity.this);
          }
          if (!picDialog.isShowing()) {
            picDialog.showDialog(message);
          }
        } else {
          if (dialog == null) {
            dialog = new CustomMessageDialog(MyMessageActivity.this);
          }
          if (!dialog.isShowing()) {
            dialog.showDialog(message);
          }
        }
        // Whichever branch ran, the row is marked read, redrawn at once, and then saved on the
        // disk IO executor.
        message.read = true;
        adapter.notifyItemChanged(position);
        AppExecutors.diskIO().execute(new Runnable() {
          @Override public void run() {
            messageDao.saveMessage(message);
          }
        });
      }
    });
  }

  CustomMessageDialog dialog;
  MessagePicDialog picDialog;

  long startTime, endTime;
  LoadingDialog loadingDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upsh_my_message_activity);
    ButterKnife.bind(this);
    messageDao = new PushModule().provideMessageDao(this);
    appComponent = AppComponent.obtain(this);
    initView();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (getAllMessageTask != null && !getAllMessageTask.isCancelled()) {
      getAllMessageTask.cancel(false);
    }
  }
}
