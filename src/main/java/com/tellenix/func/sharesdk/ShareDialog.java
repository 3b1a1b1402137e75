/*
 * A bottom-sheet dialog that lists the share channels from ShareHelper. When one is tapped, it
 * asks NetRequestManager for share content for the stored tag and hands that content to the tapped
 * channel. Values arrive in the fragment arguments, from newInstance or the router, and onCreate
 * reads them back into fields. onCreateView must run before onViewCreated, because it sets
 * mRecyclerView. On the click path, a null or invalid response falls back to the local title,
 * description and URL, and a server icon URL is preferred over the local image source.
 */
package com.tellenix.func.sharesdk;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.net.NetRequestManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers the dialog with the router under this path so it can be opened by path with arguments
 * instead of through newInstance.
 */
@Route(path = "/basic_function/share",name = "分享的dialog")
public class ShareDialog extends BottomSheetDialogFragment {
    public static final String TAG = "ShareDialog";
    private RecyclerView mRecyclerView;

    /**
     * The generated injector fills these fields from the same keys, but onCreate reads them again
     * from the arguments anyway.
     */
    @Autowired(name = "tag", required = true, desc = "分享的tag")
    String tag;
    @Autowired(name = "title", required = true)
    String title;
    @Autowired(name = "desc", required = true)
    String desc;
    @Autowired(name = "url", required = true)
    String url;

    @Autowired(name = "image_uri",required = true,desc = "图片的uri，用来替代下面的ShareImageData")
    String imageUri;

    /**
     * Image source given to the chosen channel when the server response has no icon URL. It may be
     * null.
     */
    private ShareHelper.ShareCallback shareImageData;

    /**
     * Keeps every value in the argument Bundle so it survives fragment re-creation. No image_uri
     * key is written, so onCreate falls back to the parcelled ShareImageData.
     */
    public static ShareDialog newInstance(String tag, String title, String desc, String url,
                                          ShareHelper.ShareCallback shareImageData,
                                          Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        bundle.putString("url", url);
        bundle.putParcelable("ShareImageData", shareImageData);
        bundle.putBundle("data", data);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when the dialog was created without arguments, for example by new ShareDialog()
        // instead of newInstance or the router.
        Validate.notNull(getArguments());
        // Overwrites anything the injector set; a missing key leaves its field null.
        title = getArguments().getString("title");
        tag = getArguments().getString("tag");
        desc = getArguments().getString("desc");
        url = getArguments().getString("url");
        imageUri = getArguments().getString("image_uri");

        // an image uri, when given, takes the place of the parcelled image data
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(imageUri)){
            shareImageData = new ShareHelper.ShareCallback(Uri.parse(imageUri));
        }else{
            // With neither image_uri nor ShareImageData present, shareImageData stays null.
            shareImageData = getArguments().getParcelable("ShareImageData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_2, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // targets is final so the click listener can look up the tapped channel by position. The
        // same list backs the adapter, so the positions match.
        final List<ShareHelper.ShareTarget> targets = ShareHelper.from(requireContext()).getChannels();
        BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view1, final int position) {
                // The activity is captured now because dismiss() below runs before onNext, and by
                // then the fragment may already be detached.
                final FragmentActivity activity = requireActivity();
                // doOnTerminate closes this loading dialog on both completion and error.
                final LoadingDialog dialog = LoadingDialog.show(requireContext());
                // The request runs on the io scheduler, and results come back on the main thread,
                // where the loading dialog and the share call touch the UI.
                NetRequestManager.getShareContent(tag).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                dialog.dismiss();
                            }
                        }).map(new Func1<ShareContentResponse, ShareContentResponse>() {
                    @Override
                    public ShareContentResponse call(ShareContentResponse shareContentResponse) {
                        return ensureValid(shareContentResponse);
                    }

                    ShareContentResponse ensureValid(ShareContentResponse shareContentResponse) {
                        // A null response, or one whose isValid() is false, is replaced by a
                        // response built from the dialog's own tag, title, desc and url with a
                        // null fifth value, so onNext still has something to share.
                        return shareContentResponse == null || !shareContentResponse.isValid() ? new ShareContentResponse(tag, title, desc, url, null) : shareContentResponse;
                    }
                })
                        .subscribe(new ESSubscriber<ShareContentResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the tag is logged, the user is asked to retry and no
                                // share happens.
                                super.onError(e);
                                LogUtil.log(TAG, "获取分享数据内容" + tag);
                                ToastUtil2.show("获取分享数据内容失败,请重试", true);
                            }

                            @Override
                            public void onNext(ShareContentResponse shareContentResponse) {
                                // position is the row tapped when the click happened.
                                ShareHelper.ShareTarget target = targets.get(position);
                                String iconUrl = shareContentResponse.getIconUrl();
                                ShareHelper.ShareCallback imageData;
                                // A non-empty server icon URL wins; otherwise the image source
                                // from onCreate is used, which may be null.
                                if(!org.apache.commons.lang3.StringUtils.isEmpty(iconUrl)){
                                    imageData = new ShareHelper.ShareCallback(iconUrl);
                                }else{
                                    imageData = shareImageData;
                                }
                                // The extra Bundle argument is passed as null here.
                                target.share(activity, shareContentResponse.getTag(), shareContentResponse.getTitle(), shareContentResponse.getDesc(), shareContentResponse.getUrl(), imageData, null);
                            }
                        });
                // The sheet closes right after the request starts, without waiting for its result.
                dismiss();
            }
        };

        // The instance initializer block registers the click listener as the anonymous adapter is
        // built.
        mRecyclerView.setAdapter(new BaseQuickAdapter<ShareHelper.ShareTarget, BaseViewHolder>(R.layout.item_share_dialog, targets) {
            {
                setOnItemClickListener(listener);
            }

            // Binds one row: the channel's icon resource goes into tv_logo and its title into
            // tv_title. convert delegates here for each item.
            protected void convertTarget(BaseViewHolder holder, ShareHelper.ShareTarget shareTarget) {
                holder.setImageResource(R.id.tv_logo, shareTarget.getIconRes());
                holder.setText(R.id.tv_title, shareTarget.getTitle());
            }

            @Override
            protected void convert(BaseViewHolder holder, ShareHelper.ShareTarget o) {
                convertTarget(holder, o);
            }
        });
    }

    /**
     * Shows the sheet through the activity's support FragmentManager under TAG.
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }
}
