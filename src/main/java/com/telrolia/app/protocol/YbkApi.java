/*
 * Builds request descriptions for the account and feedback web services on top of BaseProtocol.
 * The constructor adds a fixed set of headers to every instance, and getRootUrl chooses the base
 * address. Each static factory creates a new POST request for one service path, adds its form
 * parameters and returns it to the caller, who runs it. Results are typed by the Class passed in:
 * LoginResponse for the two login calls and Response for the others.
 */
package com.telrolia.app.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.Response.LoginResponse;
import com.telrolia.app.entity.Response.Response;
import com.telrolia.app.utils.TagUtil;

import java.lang.ref.WeakReference;

public class YbkApi<T> extends BaseProtocol<T> {

    private static final String TAG = TagUtil.getTag(YbkApi.class);

    public static interface TransformCallback {
        void transformCallBack(Object object);
    }

    /**
     * Held weakly so that registering a callback does not keep its owner alive; get() can return
     * null once the owner has been collected.
     */
    private WeakReference<TransformCallback> transformCallback;

    private String rootUrl;

    @Override
    public String getRootUrl() {
        // A root set through setRootUrl is used only when it is non-empty; null or "" falls back
        // to Urls.host().
        return !TextUtils.isEmpty(rootUrl) ? rootUrl : Urls.host();
    }

    /**
     * Returns this so the call can be chained with the other builder calls.
     */
    public BaseProtocol<T> setRootUrl(String url) {
        this.rootUrl = url;
        return this;
    }

    @Override
    public BaseProtocol<T> url(String url) {
        return super.url(url);
    }

    public YbkApi(Class<T> modelClass, int... bitflags) {
        super(modelClass, bitflags);
        // Five header name/value pairs are set at construction, with sysVersion and cAppVersion
        // given empty values.
        headers("devId", "devId")
            .headers("brand", "brand")
            .headers("sysInfo","android")
            .headers("sysVersion", "")
            .headers("cAppVersion", "");
    }

    public void setTransformCallback(TransformCallback transformCallback) {
        this.transformCallback = new WeakReference<TransformCallback>(transformCallback);
    }

    // 获取验证码
    public static BaseProtocol<Response> sendCaptchaMsg(String phoneNum) {
        // Every factory follows this shape: a fresh instance per call, method and path set by
        // chaining, then params given as alternating name and value arguments.
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/sendCaptchaMsg");
        target.params("phoneNum", phoneNum);
        return target;
    }

    // 验证验证码
    public static BaseProtocol<Response> checkCaptchaMsg(String phoneNum, String captcha) {
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/checkCaptchaMsg");
        target.params("phoneNum", phoneNum, "captcha", captcha);
        return target;
    }

    // 用户注册
    public static BaseProtocol<Response> saveUser(String phoneNum, String uspwd, String nickname) {
        // The phone number goes under the key username, the same key that login and updateUser
        // use.
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/saveUser");
        target.params("username", phoneNum, "uspwd", uspwd, "nickname", nickname);
        return target;
    }

    // QQ登陆
    public static BaseProtocol<LoginResponse> loginQQ(String loginType, String openID, String nickName) {
        Log.i("215018====2=>","loginType" + loginType + "nickName" + nickName );
        BaseProtocol<LoginResponse> target = new YbkApi<LoginResponse>(LoginResponse.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/saveThirdUser");
        // The third-party openID is sent under the key uid, and loginType tells the server which
        // provider it came from.
        target.params("loginType", loginType, "uid", openID, "nickname", nickName);
        return target;
    }

    // 获取更改密码验证码
    public static BaseProtocol<Response> sendChangePwdCaptchaMsg(String phoneNum) {
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/sendPwdModifyCaptchaMsg");
        target.params("phoneNum", phoneNum);
        return target;
    }

    // 验证验证码
    public static BaseProtocol<Response> checkchangePwdCaptchaMsg(String phoneNum, String captcha) {
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/checkPwdModifyCaptchaMsg");
        target.params("phoneNum", phoneNum, "captcha", captcha);
        return target;
    }

    // 修改密码
    public static BaseProtocol<Response> updateUser(String phoneNum, String uspwd, String captcha) {
        // The captcha goes in the same request as the new password; this method does not call
        // checkchangePwdCaptchaMsg itself.
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/modifyUser");
        target.params("username", phoneNum, "uspwd", uspwd, "captcha", captcha);
        return target;
    }

    // 登陆
    public static BaseProtocol<LoginResponse> login(String phoneNum, String uspwd) {
        BaseProtocol<LoginResponse> target = new YbkApi<LoginResponse>(LoginResponse.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/user/json/login");
        target.params("username", phoneNum, "uspwd", uspwd);
        return target;
    }

    // 意见反馈提交
    public static BaseProtocol<Response> userSuggestionSubmit(String title, String content, String contact, String deviceId) {
        BaseProtocol<Response> target = new YbkApi<Response>(Response.class)
                .method(AQuery.METHOD_POST)
                .url("/YBK58/ybk58ws/data/json/addSuggestion");
        target.params("title", title, "content",content, "contact", contact, "deviceId", deviceId);
        return target;
    }
}
