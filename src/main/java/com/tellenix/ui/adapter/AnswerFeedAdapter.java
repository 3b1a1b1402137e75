/*
 * Binds each answer-board question into a row with its author, formatted time, chapter name, plain
 * question text, thumbnails taken from the question html, and the teacher's answer or a waiting
 * notice. The chapter map is fetched from SectionBusiness on the first bind and reused after that.
 * The userType fixed at construction chooses the row action. Delete and uncollect are left to the
 * item child click listener. On the board, a tap runs collect, which asks for login, calls the
 * network and reports through a toast and an EventBus post.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.SimplifySection;
import com.tellenix.business.SectionBusiness;
import com.tellenix.func.image.ImageBrowserActivity;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.DateUtils;
import com.tellenix.util.StringUtils;
import com.tellenix.util.rx.CancelableSubscriber;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 答疑版问题列表：提问人、时间、所属章节、问题文字和图片（点击看大图）、老师的解答。
 * <p>
 * userType 为 {@link #TYPE_MY_QUESTION}（我的问题）时每行有"删除"，为 {@link #TYPE_MY_FAVORITES}
 * （我的收藏）时有"取消收藏"，这两个按钮的点击交给 OnItemChildClickListener；问题列表
 * （{@link #TYPE_BOARD}）中每行有"收藏"，登录后收藏该问题。
 */
public class AnswerFeedAdapter extends BaseQuickAdapter<AnswerFeedBean, BaseViewHolder> {

    public static final int TYPE_BOARD = 0;
    public static final int TYPE_MY_QUESTION = 1;
    public static final int TYPE_MY_FAVORITES = 2;

    /**
     * 问题 html 中的图片：&lt;img src="..."
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    private final Context context;
    /**
     * Never changes after construction; any value other than the two "my" types is treated as the
     * board.
     */
    private final int userType;
    /**
     * Loaded on the first bound row and kept for the adapter's life, so sections changed later are
     * not picked up.
     */
    private Map<String, SimplifySection> sections;

    public AnswerFeedAdapter(List<AnswerFeedBean> data, Context context) {
        this(data, context, TYPE_BOARD);
    }

    public AnswerFeedAdapter(List<AnswerFeedBean> data, Context context, int userType) {
        super(R.layout.answer_feed_adapter_item, data);
        this.context = context;
        this.userType = userType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AnswerFeedBean item) {
        helper.setText(R.id.tv_feed_author, StringUtils.formatUserName(item.getQuestionAuthor()));
        helper.setText(R.id.tv_feed_time, DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        helper.setVisible(R.id.tv_feed_essence, item.isEssence());
        helper.setText(R.id.tv_feed_chapter, chapterText(item));
        helper.setText(R.id.tv_feed_content, contentText(item));
        // Both checks are needed: an answered item with empty answer text still shows the waiting
        // notice. Joining the Spanned to a String keeps only its text, so html styling is dropped.
        if (item.isAnswered() && !TextUtils.isEmpty(item.getAnswer())) {
            helper.setText(R.id.tv_feed_answer, "老师解答：" + Html.fromHtml(item.getAnswer()));
        } else {
            helper.setText(R.id.tv_feed_answer, "等待老师解答");
        }
        // Rebuilt on every bind; bindImages empties the container first, so a recycled row never
        // shows the previous item's thumbnails.
        bindImages((LinearLayout) helper.getView(R.id.ll_feed_images), extractImages(item.getTxt()));

        TextView action = helper.getView(R.id.tv_feed_action);
        // Since userType is fixed, every row takes the same branch. Here the tap reaches the item
        // child click listener together with the row position, rather than a listener set on the
        // view.
        if (userType == TYPE_MY_QUESTION) {
            action.setText("删除");
            helper.addOnClickListener(R.id.tv_feed_action);
        } else if (userType == TYPE_MY_FAVORITES) {
            action.setText("取消收藏");
            helper.addOnClickListener(R.id.tv_feed_action);
        } else {
            action.setText("收藏");
            // A new listener on each bind captures this row's item and replaces the one left by
            // the row's previous item.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(item);
                }
            });
        }
    }

    private CharSequence chapterText(AnswerFeedBean item) {
        if (sections == null) {
            sections = SectionBusiness.getInstance(context).getSimplifySectionMap();
        }
        // A null second-level chapter id, or an id missing from the map, gives an empty chapter
        // label.
        SimplifySection section = item.getCharpteridTwo() == null ? null : sections.get(item.getCharpteridTwo());
        return section == null ? "" : section.getName();
    }

    private static CharSequence contentText(AnswerFeedBean item) {
        // Prefers the plain text when present. Otherwise the html is rendered after its img tags
        // are removed, so images appear only as thumbnails and leave no placeholder characters in
        // the text.
        if (!TextUtils.isEmpty(item.getTxtContent())) {
            return item.getTxtContent();
        }
        return TextUtils.isEmpty(item.getTxt()) ? "" : Html.fromHtml(item.getTxt().replaceAll("<img[^>]*>", "")).toString().trim();
    }

    /**
     * Returns a new list, never null and empty for empty html, with the sources in document order.
     * For <img class="a" src="x.png">, the lazy [^>]*? stops at the first src=" and group 1 is
     * x.png. A src in single quotes or without quotes is not matched.
     */
    static ArrayList<Uri> extractImages(String html) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return uris;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            uris.add(Uri.parse(matcher.group(1)));
        }
        return uris;
    }

    private void bindImages(LinearLayout container, final ArrayList<Uri> uris) {
        // Hidden when there are no images, so the empty container takes no space in the row.
        container.removeAllViews();
        container.setVisibility(uris.isEmpty() ? View.GONE : View.VISIBLE);
        float density = container.getResources().getDisplayMetrics().density;
        // 80 dp in pixels, truncated by the cast; for example, density 3.0 gives 240 px squares
        // with a 24 px right margin.
        int size = (int) (80 * density);
        for (final Uri uri : uris) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = (int) (8 * density);
            container.addView(imageView, lp);
            // Picasso decodes at the same size as the view and crops to fill it, so no full-size
            // bitmap is kept per thumbnail.
            Picasso.with(container.getContext()).load(uri).resize(size, size).centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the browser the tapped uri together with all of this row's uris.
                    ImageBrowserActivity.start(v.getContext(), uri, uris);
                }
            });
        }
    }

    /**
     * 登录后收藏问题；成功后通知答疑版刷新收藏数
     */
    private void collect(final AnswerFeedBean item) {
        // The request is built only inside the Runnable given to runWithLogin, which is where the
        // login requirement is applied.
        Login2Activity.runWithLogin(context, new Runnable() {
            @Override
            public void run() {
                // Works on the io scheduler and delivers on the main thread, so the toasts and the
                // EventBus post below run on the UI thread.
                NetRequestManager.checkResponseOk(item.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CancelableSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean success) {
                                // Only a true result posts the count-change event; a false result
                                // and an error both end in the failure toast.
                                if (success) {
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post("ANSWER_BOARD_COLLECTION_COUNT_CHANGE");
                                } else {
                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base handler runs first, then the user sees the same failure
                                // toast as for a false result.
                                super.onError(e);
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
