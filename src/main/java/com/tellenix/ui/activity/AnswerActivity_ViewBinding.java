/*
 * Wires the answer screen's views into AnswerActivity fields and routes seven clickable views to
 * its single onViewClicked(View), which receives the clicked view so it can tell the sources
 * apart. Views that are both a field and a click source are looked up once with findRequiredView,
 * then cast, and kept in a view field so unbind can detach the listener. Three click-only views
 * (back, ask question, search question) have no activity field. unbind clears fields before
 * listeners and throws if called twice.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

public class AnswerActivity_ViewBinding implements Unbinder {
  private AnswerActivity target;

  /**
   * Click sources are kept only so unbind can remove their listeners; the activity fields alone
   * would not cover the three click-only views.
   */
  private View viewIvBack;

  private View viewTvAsk;

  private View viewEtSearchQuestions;

  private View viewTvAskQuestion;

  private View viewTvSearchQuestion;

  private View viewTvMyQuestion;

  private View viewTvMyFavorites;

  @UiThread
  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Uses the decor view as root, so every id is searched in the whole window; this must run
    // after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.answer_changing_faces, "field 'mChangeFaces'", ChangingFaces2.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_answer_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mAnswerViewPager = Utils.findRequiredViewAsType(source, R.id.vp_answer_viewpager, "field 'mAnswerViewPager'", ViewPager.class);
    target.tvAnswerBoardTitle = Utils.findRequiredViewAsType(source, R.id.tv_answer_board_title, "field 'tvAnswerBoardTitle'", TextView.class);
    // The description names both the field and the method, so the exception from a missing view
    // says what the binding needed.
    view = Utils.findRequiredView(source, R.id.et_search_questions, "field 'mEtSearchQuestion' and method 'onViewClicked'");
    target.mEtSearchQuestion = Utils.castView(view, R.id.et_search_questions, "field 'mEtSearchQuestion'", EditText.class);
    viewEtSearchQuestions = view;
    // Butter Knife's DebouncingOnClickListener drops further clicks on any debounced view until a
    // runnable it posts re-enables clicks, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask, "field 'tvAsk' and method 'onViewClicked'");
    target.tvAsk = Utils.castView(view, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    viewTvAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_question, "field 'tvMyQuestion' and method 'onViewClicked'");
    target.tvMyQuestion = Utils.castView(view, R.id.tv_my_question, "field 'tvMyQuestion'", TextView.class);
    viewTvMyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are fetched and cast in one step with findRequiredViewAsType.
    target.tbBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.tb_background_layout, "field 'tbBackgroundLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_my_favorites, "field 'tvMyFavorites' and method 'onViewClicked'");
    target.tvMyFavorites = Utils.castView(view, R.id.tv_my_favorites, "field 'tvMyFavorites'", TextView.class);
    viewTvMyFavorites = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_answer_hint, "field 'tvHint'", TextView.class);
    // Back has no activity field; viewIvBack is the only reference to it, kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask_question, "method 'onViewClicked'");
    viewTvAskQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_question, "method 'onViewClicked'");
    viewTvSearchQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind fails at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.mChangeFaces = null;
    target.mNestedScrollView = null;
    target.mTabLayout = null;
    target.mAnswerViewPager = null;
    target.tvAnswerBoardTitle = null;
    target.mEtSearchQuestion = null;
    target.tvAsk = null;
    target.tvMyQuestion = null;
    target.tbBackgroundLayout = null;
    target.tvMyFavorites = null;
    target.tvHint = null;

    // Each anonymous listener captures target, so removing the listeners stops a click after
    // unbind from calling onViewClicked on the old activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAsk.setOnClickListener(null);
    viewTvAsk = null;
    viewEtSearchQuestions.setOnClickListener(null);
    viewEtSearchQuestions = null;
    viewTvAskQuestion.setOnClickListener(null);
    viewTvAskQuestion = null;
    viewTvSearchQuestion.setOnClickListener(null);
    viewTvSearchQuestion = null;
    viewTvMyQuestion.setOnClickListener(null);
    viewTvMyQuestion = null;
    viewTvMyFavorites.setOnClickListener(null);
    viewTvMyFavorites = null;
  }
}
