/*
 * Registers a new account in the background and reports the result through a RegisterListener,
 * passing "正在注册" to LoadingAsyncTask2. doRegister posts the credentials together with the APK
 * channel and product type, then maps the reply text to a Status. onTaskResult calls the matching
 * listener method, followed by onRegisterFinished.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.contract.AppComponent;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.util.NetUtil;

import okhttp3.FormBody;

/***
 * 用户注册的异步任务
 */
public class UserRegisterTask extends LoadingAsyncTask2<String, Integer, UserRegisterTask.Status> {
    /**
     * 注册接口返回状态码
     */
    enum Status {
        /**
         * 注册成功
         */
        Success,
        /**
         * 用户存在
         */
        UserExists,
        /**
         * 参数错误
         */
        ParametersError,
        /**
         * 网络错误
         */
        NetError,
        /**
         * 服务器错误
         */
        ServerError
    }

    /**
     * 注册任务的监听器
     */
    public interface RegisterListener {
        void onRegisterSuccess();

        /**
         * 注册任务执行完毕
         * @param success 是否注册成功
         */
        void onRegisterFinished(boolean success);

        void onUserExists();

        void onParametersError();

        void onNetError();

        void onServerError();
    }

    private RegisterListener listener;
    private final UserLoginTask.Credentials credentials;
    private AppComponent appComponent;
    public UserRegisterTask(Context context, UserLoginTask.Credentials credentials, RegisterListener listener) {
        super(context, "正在注册");
        this.credentials = credentials;
        this.listener = listener;
        // AppComponent is looked up from the application context's getSystemService under its
        // class name; it supplies the APK channel sent with the request.
        appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
    }

    private Status doRegister() {
        // NetError is the default, so an empty response or any text not listed below is reported
        // as a network error.
        Status status = Status.NetError;
        String url = "https://mobile.service.example/mobileUser/register.do";
        final FormBody.Builder paramsBuilder = new FormBody.Builder()
                .add("username", credentials.getUsername())
                .add("password", credentials.getPassword())
                .add("meId", credentials.getDeviceId())
                .add("d_channel", appComponent.getAppStaticConfig().getApkChannel())
                .add("productType", AppProductManager.getInstance(context).getCurrentProduct2().getProductType());
        final String response = NetUtil.getInstance(context).post(url, paramsBuilder);
        if (!TextUtils.isEmpty(response)) {
            // Example: "34684" gives UserExists and "200" gives Success, while "201" keeps
            // NetError.
            switch (response) {
                case "200":
                    status = Status.Success;
                    break;
                case "8425":
                    status = Status.ParametersError;
                    break;
                case "500":
                    status = Status.ServerError;
                    break;
                case "34684":
                    status = Status.UserExists;
                    break;
            }
        }
        return status;
    }

    @Override
    protected Status runInBackground(String... params) {
        // The params passed to execute are ignored; all input comes from the fields.
        return doRegister();
    }

    @Override
    protected void onTaskResult(Status status) {
        // With a null listener, nothing is reported.
        if (null != listener) {
            switch (status) {
                case Success:
                    listener.onRegisterSuccess();
                    break;
                case UserExists:
                    listener.onUserExists();
                    break;
                case ParametersError:
                    listener.onParametersError();
                    break;
                case NetError:
                    listener.onNetError();
                    break;
                case ServerError:
                    listener.onServerError();
                    break;
            }
            // Runs after the specific callback for every status, with true only for Success.
            listener.onRegisterFinished(status == Status.Success);
        }
    }

}
