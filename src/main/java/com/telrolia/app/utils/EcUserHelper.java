/*
 * Registers the current user with the app server's chat-account endpoint, then logs into the
 * Hyphenate chat client with the credentials it returns. It also refreshes the shared nickname
 * cache in CustomUtil.UserNickNameMap from the server. Each public method builds a POST request
 * through a private protocol builder, attaches a callback and executes it on an AQuery tied to the
 * application object, so results arrive asynchronously and neither method returns anything.
 * saveEcUser stores the credentials through Contants before it tries the chat login, and
 * getEcUserInfo tells its listener how many cache entries it added or changed.
 */
package com.telrolia.app.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.CustomUtil;
import com.telrolia.app.Contants;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.entity.Response.SaveEcUserResponse;
import com.telrolia.app.protocol.BaseProtocol;
import com.telrolia.app.protocol.YbkApi;

public class EcUserHelper {
    /**
     * Nothing is stored and no login is tried unless the reply is non-null, its code is 10000 and
     * it carries a resultObject; a failed request falls into the same silent path.
     */
    public static void saveEcUser() {
        String userId = Contants.getUserId();
        // TextUtils.isEmpty covers both null and "", so a missing user id is always sent as an
        // empty string rather than null.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        String devId = DeviceUtil.getPhoneImei(YBK58Application.mApplication);
        AQuery aq = new AQuery(YBK58Application.mApplication);
        getSaveEcUserProtocol(userId, devId).callback(new SaveEcUserAjaxCallback() {
            @Override
            public void callback(String url, SaveEcUserResponse object, AjaxStatus status) {
                if (object != null) {
                    if (object.code == 10000) {
                        if (object.resultObject != null) {
                            Contants.saveEcUser(object.resultObject.nickName, object.resultObject.password,
                                    object.resultObject.username);
                            // Skips the login when the chat client reports an earlier login, so
                            // repeated calls still overwrite the stored credentials but do not log
                            // in again.
                            if (!EMClient.getInstance().isLoggedInBefore())
                                EMClient.getInstance().login(object.resultObject.username,
                                        object.resultObject.password, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.i("EcUserHelper", "EC login: onSuccess");
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Log.e("EcUserHelper", "Ec login: onError: " + code);
                                    }
                                });
                        }
                    }
                }
            }
        }).execute(aq);
    }

    /**
     * The listener is called only when the reply parses with code 10000 and has a resultList,
     * never on a null reply or any other code, and it receives the number of entries that were new
     * or changed.
     */
    public static void getEcUserInfo(String username, final CustomUtil.OnLoadUserInfoListener listener) {
        AQuery aq = new AQuery(YBK58Application.mApplication);
        getEcUserInfoProtocol(username).callback(new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                if (object != null) {
                    JSONObject reply = JSONObject.parseObject(object);
                    int code = reply.getIntValue("code");
                    JSONArray resultList = reply.getJSONArray("resultList");
                    // getIntValue yields 0 when "code" is absent, so a reply without a code is
                    // treated like any other code that is not 10000.
                    if (code == 10000 && resultList != null) {
                        int count = 0;
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                JSONObject jsonObject = resultList.getJSONObject(i);
                                // This username is the entry's own and shadows the method argument
                                // inside the loop.
                                String username = jsonObject.getString("username");
                                String nickName = jsonObject.getString("nickName");
                                    // Example: with the map holding a→Ann and entries a→Ann and
                                    // b→Bob, only b is counted, giving 1; had a arrived as a→Amy
                                    // it would be overwritten and the count would be 2. An entry
                                    // with a null nickName whose username is already cached throws
                                    // here and is skipped by the catch, so the rest still load.
                                    if (!CustomUtil.UserNickNameMap.containsKey(username) || !nickName.equals
                                            (CustomUtil.UserNickNameMap.get(username))) {
                                        count++;
                                        CustomUtil.UserNickNameMap.put(username, nickName);
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (listener != null) {
                            listener.onLoadUserInfo(count);
                        }
                    }
                }
            }
        }).execute(aq);
    }

    /**
     * Builds the nickname request with AQuery.METHOD_POST and a single "username" parameter.
     */
    private static BaseProtocol<String> getEcUserInfoProtocol(String username) {
        String url = "/YBK58/ybk58ws/data/json/getEcUserInfo";
        BaseProtocol<String> protocol = new YbkApi<String>(String.class).method(AQuery.METHOD_POST).url(url);
        protocol.params("username", username);
        return protocol;
    }

    /**
     * Fixes AjaxCallback's type to SaveEcUserResponse for the anonymous subclass in saveEcUser;
     * its own callback only hands on to AjaxCallback.
     */
    static class SaveEcUserAjaxCallback extends AjaxCallback<SaveEcUserResponse> {
        @Override
        public void callback(String url, SaveEcUserResponse object, AjaxStatus status) {
            super.callback(url, object, status);

        }
    }

    /**
     * Builds the registration request with AQuery.METHOD_POST and "userId" and "devId" as parameters.
     */
    private static BaseProtocol<SaveEcUserResponse> getSaveEcUserProtocol(String userId, String devId) {
        String url = "/YBK58/ybk58ws/user/json/saveEcUser";
        BaseProtocol<SaveEcUserResponse> protocol = new YbkApi<SaveEcUserResponse>(SaveEcUserResponse.class).method(AQuery.METHOD_POST).url(url);
        protocol.params("userId", userId, "devId", devId);
        return protocol;
    }
}
