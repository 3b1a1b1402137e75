/*
 * Shows a list of image URIs full-screen in a swipeable pager, opening at the page of a given
 * default URI. A text field shows the current page as "n/total". start() puts the list and the
 * default URI into intent extras, and onCreate reads them back under the same keys. A private
 * adapter inflates one page per URI and loads it asynchronously with Picasso. While loading, each
 * page shows a status text, which becomes a tap-to-retry prompt if loading fails. A tap on the
 * image, outside it, or on the pager itself closes the activity.
 */
package com.tellenix.func.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellenix.util.StatusBarHelper;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;

public class ImageBrowserActivity extends AppCompatActivity {

    @BindView(R.id.vp_photos)
    ViewPager mViewPager;

    @BindView(R.id.tv_position)
    TextView mTvPosition;

    /**
     * Read from the intent in onCreate; its size is the total in the position indicator.
     */
    private ArrayList<Uri> imageUris;

    /**
     * Turns the zero-based pager index into a one-based label. For example, index 2 in a list of 5
     * URIs shows "3/5".
     */
    private void updatePosition(int currentPosition) {
        String positionStr =
                "$position/$total".replace("$position", String.valueOf(currentPosition + 1))
                                  .replace("$total", String.valueOf(imageUris.size()));
        mTvPosition.setText(positionStr);
    }

    /**
     * The keys "default_uri" and "image_uris" must match the ones read in onCreate.
     */
    public static void start(Context context, @NonNull Uri defaultUri, @NonNull ArrayList<Uri> imageUris) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("default_uri", defaultUri);
        intent.putExtra("image_uris", imageUris);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.BLACK);

        imageUris = getIntent().getParcelableArrayListExtra("image_uris");
        // The cast selects the Iterable overload. It throws if the list contains a null element,
        // and also if the extra is missing and the list is null.
        Validate.noNullElements((Iterable<Uri>) imageUris);

        Uri defaultUri = getIntent().getParcelableExtra("default_uri");
        Validate.notNull(defaultUri);

        // Matched by Uri equality against the list read above.
        int position = imageUris.indexOf(defaultUri);

        // The adapter calls this listener for taps on and outside a photo, and each tap ends the
        // activity.
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(imageUris, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The initial page is set before the change listener is attached, so it is not reported
        // through onPageSelected; the label is therefore set directly below.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePosition(position);
            }
        });

        updatePosition(position);
    }


    private static class PhotoPagerAdapter extends PagerAdapter {

        private final View.OnClickListener clickListener;

        /**
         * The adapter keeps its own copy; a null or empty list gives zero pages.
         */
        private final List<Uri> uris = new ArrayList<>();

        public PhotoPagerAdapter(List<Uri> uris, View.OnClickListener click) {
            if (CollectionUtils.isNotEmpty(uris)) {
                this.uris.addAll(uris);
            }
            clickListener = click;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the page view as the key object, so the key is removed
            // directly as a View.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without a parent and then added with explicit full-size layout
            // params.
            final View inflate = View.inflate(container.getContext(), R.layout.img_browser_layout, null);
            final PhotoView photoView = inflate.findViewById(R.id.image_view);
            final TextView tvStatus = (TextView) inflate.findViewById(R.id.tv_status);

            container.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            loadPhoto(uris.get(position), photoView, tvStatus);

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // A tap on the photo passes the image view, while a tap outside it passes the
                    // page root; both reach the same close listener.
                    clickListener.onClick(view);
                }
            });

            photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    clickListener.onClick(inflate);
                }
            });

            return inflate;
        }

        /**
         * Shows the loading text and drops any old retry listener, so a tap during a reload does
         * not start a second one. On success the text is hidden. On error it turns into a prompt
         * whose tap calls this method again with the same arguments.
         */
        private void loadPhoto(final Uri uri, final PhotoView view, final TextView tvStatus) {
            tvStatus.setText("加载中");
            tvStatus.setOnClickListener(null);

            Picasso.with(view.getContext())
                    .load(uri)
                    .into(view, new Callback() {
                        @Override
                        public void onSuccess() {
                            tvStatus.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            tvStatus.setText("加载失败 点击重试");
                            tvStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPhoto(uri, view, tvStatus);
                                }
                            });
                        }
                    });
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page matches its key only when they are the same object, because the key is the
            // inflated view.
            return view == object;
        }
    }
}
