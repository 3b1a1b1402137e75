/*
 * Shows two ranked question lists, one for wrong answers and one for favorites, as tabs of a
 * ViewPager. onCreate sets up the toolbar and the StateFrameLayout, then calls loadRankData, which
 * the layout's reload callback also calls. loadRankData fetches the ranking, looks up the matching
 * questions in the local database, sorts them into ranking order and converts them. The result
 * reaches the main thread as a pair: its first list feeds the error tab and its second list feeds
 * the favorites tab. setupPages passes that pair to PapersPagerAdapter, which builds one
 * RecyclerView per tab.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.views.StateFrameLayout;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.business.topic.topicModePerformers.QuestionIdsTopicPerformer;
import com.tellenix.db.DBAdapter;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.RankTopicAdapter;
import com.tellenix.ui.view.DividerItemDecoration2;
import com.tellenix.util.CollectionUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(
    path = "/tiku/gaopinkaodian",
    name = "高频考点",
    extras = 1
)
public class PapersRankActivity extends BaseActivity {

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private StateFrameLayout stateFrameLayout;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content, so this call has to
    // stay above it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_paper_rank);

    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    viewPager = (ViewPager) findViewById(R.id.vPager);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

    toolbar.setNavigationIcon(R.drawable.fanhui);
    toolbar.setTitle(getString(R.string.high_exams));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    stateFrameLayout = (StateFrameLayout) findViewById(R.id.paper_rank_loader);
    stateFrameLayout.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
      @Override public void onReload(View v) {
        loadRankData();
      }
    });
    loadRankData();
  }

  /**
   * The reload callback can run this again, and each success builds a new adapter that replaces
   * the previous pages.
   */
  private void loadRankData() {
    stateFrameLayout.showContentView();
    // subscribeOn(Schedulers.io()) also moves the map step off the main thread, so the database
    // queries never block the UI. observeOn then brings onSuccess and onError back to the main
    // thread, where the views may be touched.
    Subscription subscription = ApiClient.getService()
        .getRanking(ApiUrls.getRankingUrl())
        .map(new Func1<NewRankingBean, Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>>>() {
          @Override public Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>> call(
              NewRankingBean rankingBean) {
            //生成题目列表
            List<TopicEntity> error = DatabaseHelper.getInstance(getApplicationContext())
                .getSerializer()
                .queryTopics(rankingBean.getErrors(), TopicAnswerSerializeType.EXAM, 0L, null);
            List<TopicEntity> favorites = DatabaseHelper.getInstance(getApplicationContext())
                .getSerializer()
                .queryTopics(rankingBean.getFavorites(), TopicAnswerSerializeType.EXAM, 0L, null);
            // in the ranking's order, which the rows number and the player opens them in
            Collections.sort(error, QuestionIdsTopicPerformer.inOrderOf(rankingBean.getErrors()));
            Collections.sort(favorites, QuestionIdsTopicPerformer.inOrderOf(rankingBean.getFavorites()));

            //列表转换
            List<FavoriteTopicInfo> error_info = DBAdapter.toFavoriteTopicInfos(error);
            List<FavoriteTopicInfo> favorite_info = DBAdapter.toFavoriteTopicInfos(favorites);

            return Pair.create(error_info, favorite_info);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleSubscriber<Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>>>() {
          @Override
          public void onSuccess(Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>> response) {
            // The empty view appears only when both lists are empty. If just one is empty, the
            // pages are still built and that tab shows no rows.
            if (CollectionUtils.isEmpty(response.first) && CollectionUtils.isEmpty(response.second)) {
              stateFrameLayout.showEmptyView();
            } else {
              setupPages(response);
              stateFrameLayout.showContentView();
            }
          }

          @Override public void onError(Throwable error) {
            // Failures in the request or in the database work inside map both end here. The reload
            // listener set in onCreate reruns loadRankData.
            stateFrameLayout.showErrorView();
          }
        });

    // Registers the subscription with the helper provided by BaseActivity.
    getOnDestoryCencelHelper().add(subscription);
  }

  @SuppressLint("CutPasteId")
  private void setupPages(Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>> response) {
    viewPager.setAdapter(new PapersPagerAdapter(response));
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Serves exactly two pages backed by the pair from loadRankData. Position 0 uses data.first
   * (errors), and any other position uses data.second.
   */
  private static class PapersPagerAdapter extends PagerAdapter {
    private Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>> data;

    private PapersPagerAdapter(Pair<List<FavoriteTopicInfo>, List<FavoriteTopicInfo>> data) {
      this.data = data;
    }

    @Override public int getCount() {
      return 2;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key, so an identity check is enough.
      return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      if (object instanceof View) {
        container.removeView((View) object);
      }
    }

    @Nullable @Override public CharSequence getPageTitle(int position) {
      return position == 0 ? "错题排行榜" : "收藏排行榜";
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      List<FavoriteTopicInfo> list;
      if (position == 0) {
        list = data.first;
      } else {
        list = data.second;
      }
      View rankPagerView = View.inflate(container.getContext(), R.layout.simple_item_recyclerview,
          null);
      RecyclerView recyclerView = (RecyclerView) rankPagerView.findViewById(R.id.paper_rank_recycler);
      recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
      recyclerView.addItemDecoration(
          new DividerItemDecoration2(recyclerView.getContext(), 0, 2,
              recyclerView.getResources().getColor(R.color.gray_line_color)));
      // Joins the rows' test IDs in list order, which is the ranking order after the sort in
      // loadRankData. For IDs 12, 7 and 30 this gives "12,7,30".
      List<String> splits = new ArrayList<>();
      for (FavoriteTopicInfo info : list) splits.add(String.valueOf(info.getTestID()));
      String ids = org.apache.commons.lang3.StringUtils.join(splits, ',');
      // The last argument is true only on the error tab, which lets the adapter tell the two lists
      // apart.
      RankTopicAdapter adapter = new RankTopicAdapter(list, ids, position == 0);
      recyclerView.setAdapter(adapter);
      container.addView(recyclerView);

      // The returned key is the view that was just added, which isViewFromObject matches and
      // destroyItem removes.
      return recyclerView;
    }
  }
}
