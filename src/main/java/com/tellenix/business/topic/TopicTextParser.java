/*
 * Shows exam text in a TextView as text mixed with inline images, where each image file name
 * appears in square brackets such as [pic.png]. setTextWithImages pulls out the bracketed names
 * and resolves each to a local file URI or a server URL. It then splits the text at the same
 * matches and appends text parts and image spans in order, adding a clickable 查看图片 link when
 * interaction is on. Each image span comes from Html.fromHtml with a UrlImageGetter, which returns
 * a placeholder drawable at once and loads the bitmap with Picasso on a shared two-thread pool.
 * When a load ends, the drawable takes the loaded or error bitmap and the TextView text is set
 * again to relayout; the ImageLoadListener is then told, unless cancel() was called.
 */
package com.tellenix.business.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 考试题目解析.暂时只支持图片分段显示加载功能
 * 规则:
 * 图片链接不对外显示,和文本混排 , 如果图片加载失败显示错误占位图
 */
public class TopicTextParser {
    /**
     * Shared by every parser, so at most two image loads run at a time across all of them.
     */
    private static final Executor IMAGE_EXECUTOR = Executors.newFixedThreadPool(2);
    private static final String TAG = "TopicTextParser";
    /**
     * Marker that splitByImages puts in place of each image tag; setTextWithImages compares parts
     * against it to decide where images go.
     */
    static final String IMAGE_PLACEHOLDER = "#2147483647#";
    /**
     * Matches one '[', a shortest run of non-space characters, a dot, one of five extensions and
     * ']'. With CASE_INSENSITIVE, '[img/A.PNG]' in 'see [img/A.PNG] now' matches, but '[my
     * pic.png]' does not because of the space.
     */
    private static final String IMAGE_TAG_REGEX = "\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}";
    private static final Pattern IMAGE_PATTERN = Pattern.compile(IMAGE_TAG_REGEX, Pattern.CASE_INSENSITIVE);
    private final Context context;
    /**
     * Appended to by every setTextWithImages call and never cleared here, so getUrls returns URLs
     * from all texts set through this parser.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Checked before calling the load listener; cancel() sets it and nothing resets it.
     */
    private volatile boolean cancelled;
    private ImageClickListener imageClickListener;
    private ImageLoadListener imageLoadListener;

    public TopicTextParser(Context context) {
        this.context = context;
    }

    /**
     * Puts underline, blue color and a click span over the whole 查看图片 label. A click reports index
     * 0 with the full URL list, then disables the clicked view and re-enables it 50 ms later on
     * the main handler.
     */
    @NonNull
    private SpannableString createViewImageLink(final TextView textView, final List<String> urls) {
        String text = "查看图片";
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(widget, 0, urls);
                }
                widget.setEnabled(false);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        widget.setEnabled(true);
                    }
                }, 50);
            }
        };
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.blue)), 0,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @NonNull
    private SpannableString createImageSpan(final TextView textView, boolean supportClick, final int index, final List<String> urls) {
        // Wraps the URL in a one-image HTML snippet, so Html.fromHtml calls the getter's
        // getDrawable with it, which starts the load.
        final String url = urls.get(index);
        String imageData = "<img src='$url' />".replace("$url", url);
        Spanned spanned = Html.fromHtml(imageData, new UrlImageGetter(textView) {
            @Override
            protected void onLoadFinished(boolean isSuccess) {
                if (!cancelled) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onImageLoaded(index, url, isSuccess);
                    }
                }
            }
        }, null);
        SpannableString result = new SpannableString(spanned);
        // The click span covers the whole image span, so a tap on the image reports this image's
        // index within urls.
        if (supportClick) {
            ImageUrlSpan imageUrlSpan = new ImageUrlSpan(url) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(widget, index, urls);
                    }
                }
            };
            result.setSpan(imageUrlSpan, 0, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Values that are already URLs come back unchanged. Any other name becomes a file URI when the
     * product's picture file exists, and otherwise a server image URL for the product type; for
     * example, 'a.png' with no local copy becomes ApiUrls.getImageUrl(productType, "a.png").
     */
    private static String resolveImageUrl(Context context, String imageUrl) {
        AppProduct product = AppProductManager.getInstance(context).getCurrentProduct2();
        String productType = product.getProductType();
        File imageFile = product.getFileIndex(context).getPictureFile(imageUrl);
        //如果是本地图片链接
        if (!StringUtils.isUrl(imageUrl)) {
            if (imageFile.exists()) {
                imageUrl = imageFile.toURI().toString();
            } else {
                imageUrl = ApiUrls.getImageUrl(productType, imageUrl);
            }
        }
        return imageUrl;
    }

    /**
     * 遍历内容,将图片全部换成占位符
     */
    public static List<String> splitByImages(String text) {
        // Null or empty text gives an empty list. Example: 'ab[x.png]cd[y.jpg]' becomes 'ab',
        // marker, 'cd', marker, while '[x.png][y.png]' gives two markers with no empty string
        // before or between them.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(text)) {
            ArrayList<String> result = new ArrayList<>();
            String formatted = IMAGE_PATTERN.matcher(text).replaceAll(TopicTextParser.IMAGE_PLACEHOLDER);
            int index = formatted.indexOf(TopicTextParser.IMAGE_PLACEHOLDER);
            //总是按照 文本图文本图.. 的顺序生成
            while (index >= 0) {
                String prefix = formatted.substring(0, index);
                //如果前缀的长度为0,则不添加
                if (index != 0) {
                    result.add(prefix);
                }
                result.add(TopicTextParser.IMAGE_PLACEHOLDER);
                // Keeps the rest after this marker and searches it again, so each pass uses up one
                // marker.
                String suffix = formatted.substring(index + TopicTextParser.IMAGE_PLACEHOLDER.length());
                formatted = suffix;
                index = formatted.indexOf(TopicTextParser.IMAGE_PLACEHOLDER);
            }
            // Text after the last image, if any, ends the list.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(formatted)) {
                result.add(formatted);
            }
            return result;
        }
        return new ArrayList<>();
    }

    private List<String> resolveUrls(List<String> urls) {
        List<String> results = new ArrayList<>();
        for (String url : urls) {
            results.add(resolveImageUrl(context, url));
        }
        return results;
    }

    /**
     * extract image links.
     */
    @NonNull
    public static List<String> extractImageUrls(String text) {
        // Returns names in the order found, with brackets removed. Only the upper-case .GIF, .PNG
        // and .JPG are lowered, so '[A.PNG]' gives 'A.png' while '[A.Png]' and '[A.JPEG]' keep
        // their case.
        List<String> result = new ArrayList<>();
        if (!org.apache.commons.lang3.StringUtils.isEmpty(text)) {
            Matcher matcher = IMAGE_PATTERN.matcher(text);
            while (matcher.find()) {
                String url = matcher.group().replace("[", "").replace("]", "")
                        .replace(".GIF", ".gif").replace(".PNG", ".png").replace(".JPG", ".jpg").trim();
                result.add(url);
            }
        }
        return result;
    }

    public List<String> getUrls() {
        return imageUrls;
    }

    /**
     * 检索[]中的链接,将链接转成图片和文本一起显示
     */
    public void setTextWithImages(@NonNull TextView textView, String text, final boolean enableInteraction) {
        // Throws if textView is null; null or empty text gives no URLs and is set as it stands.
        org.apache.commons.lang3.Validate.notNull(textView);

        List<String> extractUrls = extractImageUrls(text);
        List<String> resolvedUrls = resolveUrls(extractUrls);
        // With no image tags, the text is shown unchanged and nothing is added to imageUrls.
        if (resolvedUrls.isEmpty()) {
            textView.setText(text);
        } else {
            imageUrls.addAll(resolvedUrls);
            // Cleared first, because the parts below are appended.
            textView.setText("");

            //按照占位符来进行分割
            int currentIndex = 0;
            // extractImageUrls and splitByImages use the same pattern, so through currentIndex the
            // n-th marker here lines up with resolvedUrls[n].
            for (String part : splitByImages(text)) {
                //如果是占位符
                if (org.apache.commons.lang3.StringUtils.equals(part, TopicTextParser.IMAGE_PLACEHOLDER)) {
                    textView.append(createImageSpan(textView, enableInteraction, currentIndex, resolvedUrls));
                    currentIndex++;
                } else {
                    textView.append(part);
                }
            }
            //目前始终显示查看图片
            if (!resolvedUrls.isEmpty() && enableInteraction) {
                // The four spaces separate the last part from the 查看图片 link.
                textView.append("    ");
                textView.append(createViewImageLink(textView, resolvedUrls));
            }
            if (enableInteraction) {
                // LinkMovementMethod sends taps to the ClickableSpans; without it, neither image
                // clicks nor the link respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setLongClickable(false);
        }
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void cancel() {
        // Also removes pending main-handler runnables, such as the 50 ms re-enable posted by the
        // link. Loads already started still finish and refresh the view; only the listener call is
        // skipped.
        cancelled = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Click span that carries its image URL; subclasses supply onClick.
     */
    abstract static class ImageUrlSpan extends ClickableSpan {

        private final String url;

        public ImageUrlSpan(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public interface ImageLoadListener {
        void onImageLoaded(int index, String imageUrl, boolean success);
    }

    public interface ImageClickListener {
        void onImageClick(View view, int currentIndex, List<String> urlList);
    }

    /**
     * A lazily created single instance serves every TextView that uses it, so lastClickTime is
     * shared as well.
     */
    public static class ImageLinkMovementMethod extends LinkMovementMethod {
        private static final long CLICK_DELAY_MS = 500;
        private static ImageLinkMovementMethod instance;
        private long lastClickTime;

        public static ImageLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new ImageLinkMovementMethod();
            }
            return instance;
        }


        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            // On DOWN over a span, it selects the span and records the time. On UP over a span, it
            // clicks the first span only if less than 500 ms have passed since the last DOWN; for
            // example, DOWN at 0 and UP at 600 ms gives no click. Both are consumed; touches away
            // from any span clear the selection and go to LinkMovementMethod.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates, minus padding and plus scroll,
                // before finding the character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    //按下后在限定时间内抬起才视为点击
                    if (action == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY_MS) {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        lastClickTime = System.currentTimeMillis();
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Treats source images as made for density 1.5 and rescales them to the device density, capped
     * at screen width minus 30 dp with the aspect ratio kept.
     */
    static final class BitmapScaleTransformation implements Transformation {
        public static final float BASE_DENSITY = 1.5f;
        private final String url;
        private final DisplayMetrics displayMetrics;

        public BitmapScaleTransformation(DisplayMetrics displayMetrics, String url) {
            this.url = url;
            this.displayMetrics = displayMetrics;
        }

        @Override
        public String key() {
            return url;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            float currentDensity = displayMetrics.density;
            // At density 1.5, the bitmap is returned untouched and the width cap is not applied.
            // Example at density 3.0 on a 1080 px screen: a 600x300 source becomes 1200x600, which
            // is over the 990 px cap, so it is made 990x495.
            if (currentDensity != BASE_DENSITY) {
                int currentWidth = (int) (currentDensity * (source.getWidth() / BASE_DENSITY));
                int currentHeight = (int) (currentDensity * (source.getHeight() / BASE_DENSITY));
                int maxWidth = (int) (displayMetrics.widthPixels - displayMetrics.density * 30);

                if (currentWidth > maxWidth) {
                    currentWidth = maxWidth;
                    currentHeight = maxWidth * source.getHeight() / source.getWidth();
                }

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, currentWidth, currentHeight, false);
                // Picasso requires the source to be recycled when a different bitmap is returned;
                // createScaledBitmap can return the source itself when the size is unchanged.
                if (scaledBitmap != source) {
                    source.recycle();
                    source = scaledBitmap;
                }
            }
            return source;
        }
    }

    /**
     * Bounds follow the current bitmap, so after replaceBitmap the TextView's relayout uses the
     * real image size. replaceBitmap needs a non-null bitmap.
     */
    static final class PlaceholderDrawable extends BitmapDrawable {
        private Bitmap bitmap = null;


        public PlaceholderDrawable(Context context) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.placeholder_in_topic_img);
            // Bounds start at the placeholder size, so the span reserves that space until the load
            // ends.
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        public PlaceholderDrawable replaceBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            // The stored bitmap is drawn at the origin without scaling, so it fills exactly the
            // bounds set from its size.
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * Raw AsyncTask: params must be a String[] whose first entry is the URL, and the result is a
     * Bitmap, or null on IOException.
     */
    static class BitmapLoadTask extends AsyncTask {

        @SuppressLint("StaticFieldLeak")
        private final Context context;

        public BitmapLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        protected Bitmap loadBitmap(String... imageUrls) {
            Bitmap bitmap = null;
            try {
                String url = imageUrls[0];
                BitmapScaleTransformation scaleTransformation = new BitmapScaleTransformation(context.getResources().getDisplayMetrics(), url);
                // Picasso's get() loads synchronously, which works here because doInBackground
                // runs off the main thread; the transformation scales the bitmap before it is
                // returned.
                bitmap = Picasso.with(context).load(url).transform(scaleTransformation).get();
            } catch (IOException e) {
                LogUtil.e(TAG, e);
                bitmap = null;
            }
            return bitmap;
        }

    }

    /**
     * One getter per image span; getDrawable gives Html.fromHtml the placeholder at once and fills
     * it in later. Only a weak reference to the TextView and the application context are kept, so
     * a pending load does not keep the view alive; if the view is gone, the refresh is skipped.
     */
    static class UrlImageGetter implements Html.ImageGetter {
        private static final String URL_LOG_TAG = "TopicURLImageParser";
        private final PlaceholderDrawable imageDrawable;
        private final WeakReference<TextView> viewRef;
        private final Context context;
        private String url;

        public UrlImageGetter(TextView textView) {
            org.apache.commons.lang3.Validate.notNull(textView);
            this.context = textView.getContext().getApplicationContext();
            this.imageDrawable = new PlaceholderDrawable(textView.getContext());
            viewRef = new WeakReference<>(textView);
        }

        /**
         * 通过重新设置TextView的内容,实现触发图片的重绘
         */
        private void refreshView() {
            TextView textView = viewRef.get();
            if (textView != null) {
                // Setting the same text again makes the TextView lay out the image span with the
                // drawable's new bounds.
                textView.setText(textView.getText());
                LogUtil.d(URL_LOG_TAG,"refreshTextView:"+ System.currentTimeMillis());
            }
        }

        private void onLoadSuccess(Bitmap bitmap) {
            LogUtil.d(URL_LOG_TAG, "url:" + url + " onSuccess:" + System.currentTimeMillis());
            imageDrawable.replaceBitmap(bitmap);
            refreshView();
        }

        private void onLoadError() {
            LogUtil.d(URL_LOG_TAG, "url:" + url + " onError:" +System.currentTimeMillis());
            // Swaps in the error image, so a failed load shows that image instead of the
            // placeholder.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.error_in_topic_img);
            imageDrawable.replaceBitmap(bitmap);
            refreshView();
        }

        /**
         * Hook for subclasses, called on the main thread after the bitmap swap, with whether the
         * load succeeded.
         */
        protected void onLoadFinished(boolean isSuccess) {
            //do nothing
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        public Drawable getDrawable(String source) {
            // Here url is only used in log lines.
            this.url = source;
            BitmapLoadTask task = new BitmapLoadTask(context) {
                @Override
                protected void onPostExecute(Object result) {
                    // onPostExecute runs on the main thread, so the drawable and the view are
                    // changed there.
                    Bitmap bitmap = (Bitmap) result;
                    onBitmapLoaded(bitmap);
                }

                protected void onBitmapLoaded(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        onLoadSuccess(bitmap);
                    } else {
                        onLoadError();
                    }
                    onLoadFinished(bitmap != null);
                }
            };
            // Runs on the shared two-thread pool instead of AsyncTask's default executor.
            task.executeOnExecutor(IMAGE_EXECUTOR, new String[]{source});
            LogUtil.d(URL_LOG_TAG,"getDrawable:"  + source);
            return imageDrawable;
        }
    }
}
