/*
 * Lets the user compose a new question or, when a question id is passed, an answer to that
 * question, in an HTML editor page loaded into a WebView, with attached images. The page's
 * JavaScript talks to the activity through EditorJsBridge, registered as "Android": it reports the
 * text count and hands back content for submitting or for the exit check. On submit,
 * validateAndSubmit checks the content, then uploadAndPost compresses and uploads each selected
 * image, appends the resulting img tags to the paragraph-wrapped content and posts it, finishing
 * with RESULT_OK on a "200" code. Course and chapter ids chosen in the chapter dialog are kept on
 * the bridge and are required only for new questions.
 */
package com.tellenix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.ImageResponse;
import com.tellenix.contract.util.DeviceUtil;
import com.tellenix.func.answerboard.AnswerBoardChapterSelectDialog;
import com.tellenix.func.image.ImageBrowserActivity;
import com.tellenix.func.image.ImageSelectionDialogFragment;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.ApkFiles;
import com.tellenix.util.StatusBarHelper;
import com.tellenix.util.StringUtils;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class AskQuestionActivity extends BaseActivity implements ImageSelectionDialogFragment.PhotoSelectedCallback {
    /**
     * Intent key for the question being answered; -1, the default, means a new question is being
     * asked.
     */
    public static final String EXTRA_QUESTION_ID = "question_id";

    public static final int REQUEST_CODE = 19;
    /**
     * Posted as this string on the default EventBus after a successful submit.
     */
    public static final String EVENT_POST_SUCCESS = "post_question_success";

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_select_class)
    TextView mTvSelectedClass;
    @BindView(R.id.frame_selected_class)
    FrameLayout mFrameSelectedClass;
    @BindView(R.id.rv_images)
    RecyclerView mRvImages;
    @BindView(R.id.text_count)
    TextView mTextCount;

    /**
     * Upper bound on content length enforced in validateAndSubmit; the live counter in
     * getTextCount uses its own literal 500.
     */
    private static final int MAX_CONTENT_LENGTH = 500;
    private static final String EDITOR_URL = "file:///android_asset/editor.html";

    /**
     * Single bridge instance shared by the WebView, which calls its JavascriptInterface methods,
     * and by the activity, which stores the chosen course and chapter on it.
     */
    private final EditorJsBridge editorBridge = new EditorJsBridge();

    /**
     * Stays -1 until onCreate reads the intent; it selects the posting endpoint and whether a
     * chapter is required.
     */
    private int questionId = -1;

    /**
     * The adapter's callbacks open the image picker, remove an entry, or open the image browser on
     * a tapped entry.
     */
    private final PicSelectedAdapter imageAdapter = new PicSelectedAdapter(new ImageListListener() {
        @Override
        public void onAddImage() {
            // Requests an 800 by 800 image; the activity implements PhotoSelectedCallback, and its
            // onPhotoSelected appends the chosen file to this adapter.
            ImageSelectionDialogFragment
                    .newInstance(800, 800)
                    .show(getSupportFragmentManager(), "image_selection");
        }

        @Override
        public void onRemoveImage(int item) {
            AskQuestionActivity.this.imageAdapter.remove(item);
        }

        @Override
        public void onPreviewImage(int item) {

            // Copies the selected pictures into an ArrayList for the browser; the adapter position
            // is shifted down by one, so position 1 opens the first picture of that list.
            ArrayList<Uri> pics = new ArrayList<>(AskQuestionActivity.this.imageAdapter.getSelectedPics());
            ImageBrowserActivity.start(AskQuestionActivity.this, pics.get(item - 1), pics);
        }
    });

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void setupEditor() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the editor page's functions and for the Android bridge to
        // work.
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(EDITOR_URL);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the editor page has loaded, calls the page's getContentLength function.
                mWebView.loadUrl("javascript:getContentLength()");
            }
        });

        // Exposes the bridge to page scripts under the name Android; only its
        // JavascriptInterface-annotated methods are callable from the page.
        mWebView.addJavascriptInterface(editorBridge, "Android");

        mRvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter.bindToRecyclerView(mRvImages);

        //添加其实图标
        imageAdapter.addData(Uri.parse("file0"));

        // The chapter picker is shown only for a new question (questionId -1) and hidden when
        // answering.
        if (questionId != -1) {
            mFrameSelectedClass.setVisibility(View.GONE);
        } else {
            mFrameSelectedClass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * questionId -1 opens the screen for a new question; any other value answers that question.
     */
    public static void start(Activity activity, int requestCode, int questionId) {
        Intent intent = new Intent(activity, AskQuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ask_question);
        ButterKnife.bind(this);
        // Must be read before setupEditor, which uses questionId to show or hide the chapter
        // picker.
        questionId = getIntent().getIntExtra(EXTRA_QUESTION_ID, -1);
        setupEditor();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed and exit is handed to the page: the activity finishes from
        // onReceiveContentText, after a confirmation when the editor holds text. Repeated events
        // from a held key are ignored, so only one request is sent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            consumed = true;
            editorBridge.requestContentText();
        }
        return consumed;
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarHelper.setColor(this, Color.BLACK);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit, R.id.tv_select_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel takes the same path as the back key.
                editorBridge.requestContentText();
                break;
            case R.id.tv_select_class:
                showChapterDialog();
                break;
            case R.id.tv_submit:
                // A new question needs a course and chapter before the page is asked to submit;
                // answers skip this check.
                if (isChapterMissing()) {
                    Toast.makeText(this, "别忘记选择课程的列表哦~", Toast.LENGTH_SHORT).show();
                } else editorBridge.submitContent2();
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure; emptiness comes first because
     * TextUtils.isDigitsOnly returns true for an empty string. For example "12345" is rejected as
     * digits only, "abcd" (4 chars) as too short, and 501 characters as too long; 5 to 500
     * characters that are not all digits go on to uploadAndPost.
     */
    private void validateAndSubmit(String content, String text) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.show("请输入内容", true);
        } else if (TextUtils.isDigitsOnly(content)) {
            Toast.makeText(mActivity, "不允许仅发纯数字问题", Toast.LENGTH_SHORT).show();
        } else if (content.length() < 5) {
            Toast.makeText(mActivity, "请尽量详细描述您的问题", Toast.LENGTH_SHORT).show();
        } else if (content.length() > MAX_CONTENT_LENGTH) {
            Toast.makeText(mActivity, "字数过多", Toast.LENGTH_SHORT).show();
        } else {
            uploadAndPost(content, text);
        }
    }

    /**
     * Builds an image tag, e.g. url "a.png" gives <img  src="a.png" /> with two spaces after img;
     * the url is inserted without escaping.
     */
    private String wrapImageTag(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("<img").append("  ")
                .append("src=\"").append(url).append("\"")
                .append(" />");
        return sb.toString();
    }

    /**
     * Wraps text in a paragraph element, e.g. "hi" becomes <p>hi</p>, without escaping.
     */
    private String wrapParagraph(String paragraph) {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(paragraph).append("</p>");
        return sb.toString();
    }


    /**
     * Runs the whole submit as one Rx chain: each selected Uri is compressed into a temporary
     * folder, uploaded, parsed as ImageResponse and turned into an img tag; toList gathers the
     * tags into one list, empty when no images are selected, which is joined onto the wrapped
     * content and posted. An IOException from compression or upload becomes an error that ends the
     * chain before posting, so the content is not sent without its images.
     */
    private void uploadAndPost(final String content, String text) {
        final LoadingDialog loadingDialog = new LoadingDialog(this, "问题提交中...");
        // Temporary folder for compressed copies, created here if missing and deleted when the
        // chain terminates.
        final File tempDir = new File(DeviceUtil.getCacheDir(this), "tempPic");
        if (!tempDir.exists()) tempDir.mkdirs();

        Observable.from(imageAdapter.getSelectedPics())
                .flatMap(new Func1<Uri, Observable<File>>() {
                    @Override
                    public Observable<File> call(Uri uri) {
                        try {
                            // Compresses the file at the Uri's path and keeps only the first
                            // output file.
                            return Observable.just(Luban.with(getApplicationContext())
                                    .setTargetDir(tempDir.getAbsolutePath())
                                    .load(new File(uri.getPath())).get().get(0));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                })
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        try {
                            return Observable.just(NetRequestManager.uploadFile(file, ApiUrls.getUploadImageUrl()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                })
                .flatMap(new Func1<String, Observable<ImageResponse>>() {
                    @Override
                    public Observable<ImageResponse> call(String responseString) {
                        Gson gson = new Gson();
                        return Observable.just(gson.fromJson(responseString, ImageResponse.class));
                    }
                })
                .map(new Func1<ImageResponse, String>() {
                    @Override
                    public String call(ImageResponse response) {
                        return wrapImageTag(response.getPath());
                    }
                }).toList()
                .flatMap(new Func1<List<String>, Observable<CodeBean>>() {
                    @Override
                    public Observable<CodeBean> call(List<String> s) {
                        // With no images the joined string is empty and the body is the wrapped
                        // paragraph alone.
                        String resultImgsHtml = org.apache.commons.lang3.StringUtils.join(s, "");
                        // An answer goes to postAnswerCode with the question id and login name; a
                        // new question goes to submitAnswer at the post-question URL with the
                        // course and chapter ids from the bridge. Both send the wrapped HTML body
                        // and the unwrapped content.
                        if (questionId != -1) {
                            Log.d(TAG, "call: " + wrapParagraph(content) + org.apache.commons.lang3.StringUtils.defaultString(resultImgsHtml));
                            return NetRequestManager.postAnswerCode(
                                    wrapParagraph(content) + org.apache.commons.lang3.StringUtils.defaultString(resultImgsHtml)
                                    , questionId, UserInfoManager.getInstance().getLoginName(), content);
                        } else {
                            return NetRequestManager.submitAnswer(ApiUrls.getPostQuestionUrl()
                                    , UserInfoManager.getInstance().getUsername2(), null
                                    , wrapParagraph(content) + resultImgsHtml, content, editorBridge.getCourseId(), editorBridge.getChapterId());
                        }
                    }
                })

                .map(new Func1<CodeBean, Boolean>() {
                    @Override
                    public Boolean call(CodeBean codeBean) {
                        // Only a response code of exactly "200" counts as success; any other code
                        // leads to the failure toast rather than to onError.
                        return TextUtils.equals(codeBean.getCode(), "200");
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        //清理临时文件夹
                        ApkFiles.delete(tempDir, true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.show();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .toSingle()
                .subscribe(new SingleSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean submitSuccess) {
                        // On success the event is posted, RESULT_OK is set for the caller of start
                        // and the screen closes; on failure the user stays on the screen with the
                        // content intact.
                        if (submitSuccess) {
                            Toast.makeText(AskQuestionActivity.this, "提交成功~", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(EVENT_POST_SUCCESS);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(AskQuestionActivity.this, "提交失败~", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (error instanceof SubmitException) {
                            error.printStackTrace();
                        } else {
                            error.printStackTrace();
                        }
                        // Shows the throwable's message as a toast in both cases.
                        ToastUtil2.show(error.getMessage(), true);
                    }
                });
    }

    @Override
    public void onPhotoSelected(@NonNull ImageSelectionDialogFragment.SelectedImage image) {
        // Appends the picked file's Uri to the adapter, whose selected pictures uploadAndPost
        // later compresses and uploads.
        Uri selectedImage = Uri.fromFile(image.getFile());
        imageAdapter.addData(selectedImage);
    }

    private boolean isChapterMissing() {
        // True only for a new question lacking either id; a course chosen without a chapter still
        // counts as missing.
        return questionId == -1 && (TextUtils.isEmpty(editorBridge.getChapterId()) || TextUtils.isEmpty(editorBridge.getCourseId()));
    }

    private void showChapterDialog() {
        // Passes the current chapter id; a selection stores both ids on the bridge and shows the
        // chapter name after the prompt text.
        AnswerBoardChapterSelectDialog.show(AskQuestionActivity.this, editorBridge.getChapterId(),
                new AnswerBoardChapterSelectDialog.ChapterSelectListener() {
                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onChapterSelected(@NonNull String newChapterId, @NonNull String orderId,
                                                        @NonNull String courseId, @NonNull String chapterName) {
                        editorBridge.setCourseId(courseId);
                        editorBridge.setChapterId(newChapterId);
                        mTvSelectedClass.setText(new SpannableStringBuilder("请选择提问的章节\t").append(StringUtils.createSpannable(chapterName,
                                14, getResources().getColor(R.color.textColorBlack))));
                    }
                });
    }

    /**
     * Holds the chosen course and chapter ids and the methods the editor page calls. WebView
     * invokes JavascriptInterface methods on its own background thread, so each one posts its work
     * to the UI thread before touching views or the activity.
     */
    private class EditorJsBridge {
        /**
         * 课程id
         */
        private String courseId;
        /**
         * 章节id
         */
        private String chapterId;

        /**
         * Both run a function inside the editor page by loading a javascript: URL, so they must be
         * called on the UI thread.
         */
        private void requestContentText() {
            mWebView.loadUrl("javascript:getContentText()");
        }

        private void submitContent2() {
            mWebView.loadUrl("javascript:submitContent()");
        }

        private String getChapterId() {
            return chapterId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        @JavascriptInterface
        public void getTextCount(final int count) {
            runOnUiThread(new Runnable() {
                @SuppressLint({"StringFormatMatches", "SetTextI18n"})
                @Override
                public void run() {
                    if (count > 500) {
                        mTextCount.setText(StringUtils.createSpannable(String.valueOf(count)
                                , 14, getResources().getColor(R.color.textColorRed)).append("/500"));
                    } else {
                        mTextCount.setText(count + "/500");
                    }
                }
            });
        }

        @JavascriptInterface
        public void onReceiveContent(final String content, final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    validateAndSubmit(content, text);
                }
            });
        }

        @JavascriptInterface
        public void onReceiveContentText(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            if (!TextUtils.isEmpty(text)) {
                new AlertDialog.Builder(AskQuestionActivity.this)
                        .setMessage("正在编辑问题，确认退出么?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                finish();
            }
                }
            });
        }
    }

    /**
     * Runtime wrapper around a cause; onError checks for this type.
     */
    public static class SubmitException extends RuntimeException {

        public SubmitException(Throwable throwable) {
            super(throwable);
        }
    }
}
