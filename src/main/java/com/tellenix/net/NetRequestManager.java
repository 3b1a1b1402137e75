/*
 * Static gateway for one-off network calls outside the sync tasks. It offers a hand-built
 * multipart file upload over HttpURLConnection, plus thin wrappers that build RxJava Observable or
 * Single requests against the answer, main and mobile user API services reached through
 * NetContext. Most wrappers add the user token and product type themselves and return the stream
 * unsubscribed, so nothing is sent until the caller subscribes. A few add side effects:
 * submitDailyTrain saves answers locally on success, syncRedoWrong clears local wrong-set data,
 * and uploadWithDialog subscribes itself and drives a loading dialog and an error toast.
 * queryAnswerBoard is the common base for the answer-feed queries.
 */
package com.tellenix.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.AnswerBoardCollectionResponse;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.UserLocationBean;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.contract.AppComponent;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.ui.fragment.AnswerMainBean;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetRequestManager extends NetContext {

    public static final String TAG = "NetRequestManager";

    /**
     * Sends the file as a single multipart/form-data part named "upload" and returns the response
     * body as a String. When file is null, no request body is written and the method returns null.
     * The URL first passes through BackendHostInterceptor.redirect. Connect and read timeouts are
     * both ten seconds. A malformed URL or an I/O error is printed and rethrown to the caller.
     */
    public static String uploadFile(File file, String RequestURL) throws IOException {
        // A fresh random UUID serves as the part delimiter, and the same value must appear in the
        // Content-Type header and in the body markers.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        String result = null;

        try {
            URL url = new URL(com.tellenix.contract_impl.BackendHostInterceptor.redirect(RequestURL));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10 * 1000); // 读取超时时间
            conn.setConnectTimeout(10 * 1000); // 连接的最大时间
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");// 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            if (file != null) {
                /** * 当文件不为空，把文件包装并且上传 */
                dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                // The part opens with "--", the boundary and CRLF. Then come the
                // Content-Disposition and Content-Type lines and a blank line, and after that the
                // raw file bytes.
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"upload\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="
                        + "utf-8" + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1024-byte chunks. read returns -1 at end of file, and len
                // limits each write to the bytes actually read.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();

                dos.write(LINE_END.getBytes());
                // The closing marker is "--", the boundary, "--" and CRLF. It follows a CRLF that
                // ends the file data and tells the server the multipart body is complete.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应，读取响应的流
                 */
                conn.getResponseMessage();
                // Asking for the response forces the request to finish sending and waits for the
                // server's reply before the body is read.
                conn.getResponseCode();
                InputStream responseStream = conn.getInputStream();
                int ch;
                StringBuffer sb2 = new StringBuffer();
                while ((ch = responseStream.read()) != -1) sb2.append((char) ch);
                result = sb2.toString();
                //此处返回服务器响应的信息
                System.out.println(sb2.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The finally block runs on both success and failure, so the file stream and the
            // output stream are closed even when writing stops partway.
            if (is != null) {
                is.close();
            }
            if (dos != null) {
                dos.close();
            }
        }
        return result;
    }

    /*获取分享内容*/
    public static Observable<ShareContentResponse> getShareContent(@NonNull String shareChannel) {
        // The configured company name is lower-cased before it is sent with the channel and
        // product type.
        return getMobileUserApiService().getShareContent(shareChannel, getProductType4(), AppComponent.getInstance().getAppStaticConfig().getCompany().toLowerCase());
    }

    public static Observable<CodeBean> postAnswerCode(String questionId, int answerCode, String answerContent, String site) {
        return getMobileUserApiService().addDoubtExchange(questionId, answerCode, answerContent, site);
    }

    public static Observable<List<AnswerFeedBean>> getAnswerFeeds(String questionID, String site) {
        // Queries the board by question id and site only and unwraps the page into its result
        // list. Unlike getAnswerFeedStream, a null list is passed on as it is.
        return queryAnswerBoard(null, null, null, questionID, site, null, null, null, false).flatMap(new Func1<AnswerBoardPageBean, Observable<List<AnswerFeedBean>>>() {
            @Override
            public Observable<List<AnswerFeedBean>> call(AnswerBoardPageBean answerBoardPageBean) {
                return Observable.just(answerBoardPageBean.getRes());
            }
        });
    }

    public static Observable<AnswerBoardPageBean> getAnswerBoardPage(String questionId, String site, int pageSize, int pageIndex) {
        // pageSize is sent as endNum.
        return queryAnswerBoard(String.valueOf(pageSize), null, null, questionId, site, null, null, pageIndex == 0 ? null : String.valueOf(1), false);
    }

    public static Observable<CodeBean> submitAnswer(String company, String site, String questionId, String answerContent, String answerCode, String answerType, String userName) {
        // observeOn moves downstream callbacks to the io scheduler. The thread that performs the
        // subscription is left to the caller.
        return getAnswerApi().submitAnswer(questionId, answerContent, company, answerType, userName, site, answerCode)
                .observeOn(Schedulers.io());
    }


    /**
     * Every argument is passed through unchanged, with the product type added in front. Null
     * strings reach the service as nulls.
     */
    public static Observable<AnswerBoardPageBean> queryAnswerBoard(String endNum, String userName,
                                                                   String appointedQuestionId, String questionId,
                                                                   String site, String questionAuthor,
                                                                   String enterNum, String deleteFlag,
                                                                   Boolean favoriteFlag) {
        return getAnswerApi().queryAnswerBoard(getProductType4(), endNum, userName, appointedQuestionId, questionId,
                site, questionAuthor, enterNum, deleteFlag, favoriteFlag);
    }




    public static Observable<SubmitDailyTrainResponse> submitDailyTrain(String company, final String site, String username, String allow, final List<TopicEntity> answers) {
        // The answers are serialised as daily-training JSON, and company and product type are each
        // passed twice, in the positions submitTestPaper declares.
        return getMainApiService().submitTestPaper(getProductType4(), company, company, getUserToken(), getProductType4(), site, username, allow, TopicDataHelper.toAnswerJson(answers, TopicAnswerSerializeType.DAILY_TRAINING))
                .doOnNext(new Action1<SubmitDailyTrainResponse>() {
                    @Override
                    public void call(SubmitDailyTrainResponse submitDailyTrainResponse) {
                        // The answers are saved locally only when the server reports success. This
                        // runs before the flatMap, so the save finishes before the subscriber sees
                        // the result.
                        if (submitDailyTrainResponse.isSuccess()) {
                            TopicAnswerDao.saveAnswers(getAppContext(), answers, TopicAnswerSerializeType.DAILY_TRAINING, true);
                        }
                    }
                }).flatMap(new Func1<SubmitDailyTrainResponse, Observable<SubmitDailyTrainResponse>>() {
                    @Override
                    public Observable<SubmitDailyTrainResponse> call(SubmitDailyTrainResponse response) {
                        // A response that is not a success becomes an error whose message is
                        // "code:" followed by the server code. Subscribers therefore see the
                        // failure in onError, not in onNext.
                        if (response.isSuccess()){
                            return Observable.just(response);
                        }else {
                            return Observable.error(new Throwable("code:"+response.getCode()));
                        }
                    }
                });
    }

    /**
     * Inserts a favorite for questionID and maps the reply to true only when its "code" field
     * reads "200".
     */
    public static Single<Boolean> checkResponseOk(int questionID) {
        return getMobileUserApiService().insertFavorite(getUserToken(), getProductType4(), questionID)
                .map(new Func1<JsonObject, Boolean>() {
                    @Override
                    public Boolean call(JsonObject jsonObject) {
                        return TextUtils.equals(jsonObject.get("code").getAsString(), "200");
                    }
                });
    }

    /**
     * Subscribes right away: the request runs on the io scheduler and results arrive on the main
     * thread. The loading dialog shown before the call is closed when the stream ends. A
     * non-success Code and any error both show the same failure toast.
     */
    public static void uploadWithDialog(Context context, String trace) {
        final LoadingDialog dialog = LoadingDialog.show(context);
        getMainApiService().shareChapter(getUserToken(), getProductType4(), trace)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                }).subscribe(new CancelableSubscriber<Code>() {
            private void showUploadError() {
                ToastUtil2.show("上传失败", true);
            }

            @Override
            public void onNext(Code code) {
                if (!code.isSuccess()) {
                    showUploadError();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base subscriber's own error handling happens
                // before the toast.
                super.onError(e);
                showUploadError();
            }
        });
    }

    public static Observable<AnswerFeedBean> getAnswerFeedStream(String nodeID) {
        // nodeID goes into the appointedQuestionId position, sent as ids. A null list is treated
        // as empty, so the stream just completes with no items.
        return queryAnswerBoard(null, null, nodeID, null, null, null, null, null, false)
                .map(new Func1<AnswerBoardPageBean, List<AnswerFeedBean>>() {
                    @Override
                    public List<AnswerFeedBean> call(AnswerBoardPageBean answerBoardPageBean) {
                        // Treating a null list as empty lets Observable.from complete without
                        // emitting any item, instead of failing on null.
                        List<AnswerFeedBean> res = answerBoardPageBean.getRes();
                        if (res == null) {
                            res = new ArrayList<>();
                        }
                        return res;
                    }
                }).flatMap(new Func1<List<AnswerFeedBean>, Observable<AnswerFeedBean>>() {
                    @Override
                    public Observable<AnswerFeedBean> call(List<AnswerFeedBean> answerFeedBeen) {
                        return Observable.from(answerFeedBeen);
                    }
                });

    }

    public static Single<Boolean> checkDeleteResponseOk(int questionID) {
        return getMobileUserApiService().deleteFavorite(getUserToken(), getProductType4(), questionID)
                .map(new Func1<JsonObject, Boolean>() {
                    @Override
                    public Boolean call(JsonObject jsonObject) {
                        return TextUtils.equals(jsonObject.get("code").getAsString(), "200");
                    }
                });
    }

    public static Observable<List<AnswerFeedBean>> getCollectionFeeds(String site) {
        return queryAnswerBoard(null, site, null, null, null, null, null, null, false).flatMap(new Func1<AnswerBoardPageBean, Observable<List<AnswerFeedBean>>>() {
            @Override
            public Observable<List<AnswerFeedBean>> call(AnswerBoardPageBean answerBoardPageBean) {
                return Observable.just(answerBoardPageBean.getRes());
            }
        });
    }

    public static Single<Boolean> isCollected(final int questionID) {
        return getMobileUserApiService().getFavorites(getUserToken(), getProductType4())
                .map(new Func1<AnswerBoardCollectionResponse, Boolean>() {
                    @Override
                    public Boolean call(AnswerBoardCollectionResponse answerBoardResponse) {
                        // A null response or a null result list counts as not collected. Otherwise
                        // the result is whether the list contains questionID.
                        return answerBoardResponse != null && answerBoardResponse.getRes() != null && answerBoardResponse.getRes().contains(questionID);
                    }
                });
    }

    public static Observable<List<AppMessage>> getRecentMessages() {
        // The cut-off is now minus seven days. 7*24*3600 is 604800 as an int, and multiplying by
        // the long literal 1000l gives 604800000 ms as a long.
        return ApiClient.getMainApiService().getMessages(System.currentTimeMillis() - 7 * 24 * 3600 * 1000l, AppProductManager.getCurrentProduct().getProductType(), UserInfoManager.getInstance().getUsername2());
    }

    public static Observable<CodeBean> submitCode(int code) {
        return getMobileUserApiService().deleteDoubtQuestion(getUserToken(), code).observeOn(Schedulers.io());
    }

    public static Observable<UserLocationBean> getUserLocation(@Nullable String userString) {
        return getMainApiService().getUserLocation(getUserToken(), getProductType4(), userString);
    }

    public static Observable<Boolean> syncRedoWrong() {
        return ApiClient.getMainApiService().deleteEveryDayTests(getUserToken(), getProductType4(), "", "all")
                .subscribeOn(Schedulers.io())
                .map(new Func1<Code, Boolean>() {
                    @Override
                    public Boolean call(Code code) {
                        // A null Code is treated as failure, not as an error.
                        return code != null && code.isSuccess();
                    }
                }).doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Local wrong-set rows and redo-wrong answers are cleared only after the
                        // server confirms success. This runs on the io thread before the result
                        // reaches the main thread.
                        if (aBoolean) {
                            TopicWrongSetOperator.deleteAll();
                            TopicAnswerDao.deleteDoTopicInfoByMode(TopicAnswerSerializeType.REDO_WRONG);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AnswerMainBean> getAnswerMain() {
        return getMobileUserApiService().getDoubtNum(getProductType4(), getUserToken())
                .observeOn(Schedulers.io());
    }
}
