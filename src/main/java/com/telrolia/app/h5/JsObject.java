/*
 * Bridge object whose @JavascriptInterface methods the page's JavaScript calls with JSON strings.
 * Requests are parsed into beans with BeanUtil or fastjson, then acted on by storing favourites
 * through DataUtil, loading new pages, showing a comment dialog or a share popup. Results go back
 * by calling named global JavaScript functions through callJs. callJs and openUrl post to
 * mHandler, so the WebView is driven from that handler's thread rather than the thread the bridge
 * call arrives on. Comment and title features need mContext to be a YBK58WebViewActivity, and
 * sharing needs it to be an Activity.
 */
package com.telrolia.app.h5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.activity.LoginActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.utils.PreferenceUtil;
import com.telrolia.app.utils.UmengShare;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsObject {

    private static final String TAG = "JsObject";

    private Context mContext;
    private WebView mWebView;
    private Handler mHandler = null;
    

    /**
     * handler must run on the thread that owns webView, since every page load and callback is
     * posted to it.
     */
    public JsObject(Context context, WebView webView, Handler handler) {
        mContext = context;
        mWebView = webView;
        mHandler = handler;
    }


    @Override
    public String toString() {
        return "YBK";
    }


    /**
     * 获取 收藏
     */
    @JavascriptInterface
    public void getCollection() {
        Log.e(TAG, "getCollection");
        YBK_getCollection_callback();
    }

    /**
     * 进入 行情详细页面
     *
     * @param param
     */
    @JavascriptInterface
    public void gotoCollection(String param) {
        Log.e(TAG, "gotoCollection: " + param);
        BeanUtil<ExchangeDetail> beanUtil = new BeanUtil<ExchangeDetail>();
        ExchangeDetail exchangeDetail = beanUtil.fromJson(param, ExchangeDetail.class);
        Log.e(TAG, "gotoCollection: " + "exchangeDetail =  " + exchangeDetail);

        // If parsing fails or url is empty, nothing is loaded and the title is left unchanged.
        if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.url)) {
            StringBuilder sb = new StringBuilder(exchangeDetail.url);
            appendParm(sb, "exchangeCode", exchangeDetail.exchangeCode, "code",
                    exchangeDetail.code, "full", exchangeDetail.fullname, "isApp",
                    "true","device","android","islogin","true");
            openUrl(sb.toString());
            setTitle(exchangeDetail.fullname);
        }
    }

    /**
     * 删除 收藏
     *
     * @param param
     */
    @JavascriptInterface
    public void delCollection(String param) {
        Log.e(TAG, "delCollection: " + param);
        BeanUtil<ExchangeCode> beanUtil = new BeanUtil<ExchangeCode>();
        ExchangeCode exchangeCode = beanUtil.fromJson(param, ExchangeCode.class);

        // Both fields must be non-empty; once they are, the delete callback is sent whatever
        // delCode found.
        if (exchangeCode != null && !TextUtils.isEmpty(exchangeCode.getExchangeCode())
                && !TextUtils.isEmpty(exchangeCode.getCode())) {
            DataUtil.delCode(exchangeCode.getExchangeCode(), exchangeCode.getCode());
            YBK_delCollection_callback(exchangeCode.getExchangeCode(),
                    exchangeCode.getCode());
        }
    }

    /**
     * 增加 收藏
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void addCollection(String jsonStr) {
        Log.e(TAG, " JsObeject   addCollection  : " + jsonStr);

        ExchangeCode exchangeCode = com.alibaba.fastjson.JSON
                .parseObject(jsonStr, ExchangeCode.class);

        ExchangeCodeInfo exchangeInfo = com.alibaba.fastjson.JSON
                .parseObject(jsonStr, ExchangeCodeInfo.class);
        Log.e(TAG, " JsObeject   addCollection   转换 : " + jsonStr + " 转化后 exchangeInfo =  " + exchangeInfo);

        String jsonCopy = new String(jsonStr);
        ExchangeCodeInfo exchangeInfoCopy = JSON.parseObject(jsonCopy, ExchangeCodeInfo.class);

        Log.e(TAG, " JsObeject   addCollection   转换 : " + jsonStr + " 转化后 exchangeInfo =  " + exchangeInfoCopy);

        // Both fields must be non-empty, and the callback is sent only when addCode stored a new
        // code, so a duplicate only gets a log line and the page hears nothing back.
        if (exchangeCode != null && !TextUtils.isEmpty(exchangeCode.getExchangeCode())
                && !TextUtils.isEmpty(exchangeCode.getCode())) {
            if (DataUtil.addCode(exchangeCode.getExchangeCode(), exchangeCode.getCode())) {

                Log.e(TAG, "(DataUtil.addCode(exchangeCode.getExchangeCode(), exchangeCode.getCode())");
                YBK_addCollection_callback(exchangeCode.getExchangeCode(),
                        exchangeCode.getCode());
            }else{
                Log.e(TAG, "(DataUtil.addCode(exchangeCode.getExchangeCode(), exchangeCode.getCode()) !!!!!! ");
            }
            
            
        }else{
            Log.e(TAG, " JsObeject   addCollection   转换 : " + jsonStr + " 转化 失败 后 exchangeCode =  " + exchangeCode);
        }
    }

    /**
     * 分享
     *
     * @param title
     */
    @JavascriptInterface
    public void share(String title) {
        Log.e(TAG, "share: " + title);

        YBK_share_callback(title);
    }

    /**
     * 评论
     *
     * @param json
     */
    @JavascriptInterface
    public void addComment(String json) {
        Log.i(TAG, "@@ addComment: " + json);
        // With no user id the raw json rides to LoginActivity inside the "CallTag_AddComment:"
        // extra instead of opening the dialog.
        String userId = Contants.getUserId();

        if(TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("callTag", "CallTag_AddComment:" + json);
            mContext.startActivity(intent);
        }else {
            showCommentDialog(json);
        }
    }

    /**
     * 执行 YBK_addComment_callback js函数
     */
    @JavascriptInterface
    public void YBK_addComment_callback(String json) {

        // Valid object JSON gains "success":"true", e.g. {"id":1} becomes
        // {"id":1,"success":"true"}.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("success", "true");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Input that is not a JSON object is passed as a quoted JavaScript string, so the
            // generated call stays valid source.
            json = JSONObject.quote(json);
        }

        callJs("YBK_addComment_callback", json);
    }

    /**
     * Tapping the block view cancels; confirm hands the typed text and the original json to the
     * hosting activity's addComment, which needs mContext to be a YBK58WebViewActivity.
     */
    public void showCommentDialog(final String json) {
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        View commentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment, null);

        final EditText input_editText = (EditText) commentView.findViewById(R.id.input_editText);
        TextView confirm_textView = (TextView) commentView.findViewById(R.id.confirm_textView);
        View block = commentView.findViewById(R.id.block);

        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = input_editText.getText().toString();
                Log.i(TAG, "@@ 评论的内容是：" + comment);
                ((YBK58WebViewActivity) mContext).addComment(comment, json);
                dialog.dismiss();
            }
        });

        dialog.setContentView(commentView);
        dialog.show();
    }

    @JavascriptInterface
    public void setFontSize(String json) {
        // Stores the raw json string unparsed under "h5_fontSize"; no reply is sent to the page.
        PreferenceUtil.put("h5_fontSize", json);
        PreferenceUtil.commit();
    }

    public void YBK_setFontSize_callback(String json) {
        // Quoting makes the value reach the JavaScript function as one string argument.
        callJs("YBK_setFontSize_callback", JSONObject.quote(json));
    }

    /**
     * 进入 视频详细页面
     *
     * @param param
     */
    @JavascriptInterface
    public void gotoVideo(String param) {
        Log.e(TAG, "gotoVideo: " + param);
        BeanUtil<VideoPath> beanUtil = new BeanUtil<VideoPath>();
        VideoPath videoPath = beanUtil.fromJson(param, VideoPath.class);

        // Same flow as gotoCollection, with only oid taken from the request; nothing happens if
        // url is empty.
        if (videoPath != null && !TextUtils.isEmpty(videoPath.url)) {
            StringBuilder sb = new StringBuilder(videoPath.url);
            appendParm(sb, "oid", videoPath.oid, "isApp",
                    "true","device","android","islogin","true");
            openUrl(sb.toString());
        }
    }

    /**
     * 把键和值都不为空的参数对拼接到 URL 后面（值经 URL 编码；URL 已带参数时接 &）
     *
     * @param sb
     * @param vals 依次为 键, 值, 键, 值 ...
     */
    private void appendParm(StringBuilder sb, String... vals) {
        boolean bFirstParm = true;
        // Walks key/value pairs; a trailing key with no value is skipped, and a pair with an empty
        // key or value adds nothing.
        for (int i = 0; i + 1 < vals.length; i += 2) {
            if (!TextUtils.isEmpty(vals[i]) && !TextUtils.isEmpty(vals[i + 1])) {
                // "?" starts the query only if the url has none yet; every later pair, or any pair
                // after an existing "?", uses "&".
                sb.append(bFirstParm && sb.indexOf("?") < 0 ? "?" : "&");
                bFirstParm = false;
                sb.append(vals[i]);
                sb.append("=");
                sb.append(Uri.encode(vals[i + 1]));
            }
        }
    }

    @JavascriptInterface
    public void YBK_getCollection_callback() {
        Log.e(TAG, "YBK_getCollection_callback --- >");

        ExchangeCodeMapREsponse response = new ExchangeCodeMapREsponse();

        // The stored map is copied into the response, which serialises as
        // {"data":{"a":["1","2"]},...}; with no favourites an EmptyResponse is sent instead.
        Map<String, String[]> map = DataUtil.getAllCode();
        if (map != null && map.size() > 0) {
            Set<Map.Entry<String, String[]>> set = map.entrySet();
            String[] codes;
            for (Map.Entry<String, String[]> entry : set) {
                codes = entry.getValue();
                response.addMap(entry.getKey(), codes);
            }

            BeanUtil<ExchangeCodeMapREsponse> beanUtil =
                    new BeanUtil<ExchangeCodeMapREsponse>();
            callJs("YBK_getCollection_callback",
                    beanUtil.toJson(response));

        } else {
            BeanUtil<EmptyResponse> beanUtil = new BeanUtil<EmptyResponse>();
            callJs("YBK_getCollection_callback",
                    beanUtil.toJson(new EmptyResponse()));
        }
    }

    @JavascriptInterface
    public void YBK_addCollection_callback(String exchangeCode, String code) {
        Log.e(TAG, "YBK_addCollection_callback = " + exchangeCode + " , code = " + code);
        BeanUtil<ExchangeCodeResponse> beanUtil = new BeanUtil<ExchangeCodeResponse>();
        // Echoes the stored pair back so the page can tell which favourite was added.
        callJs("YBK_addCollection_callback", beanUtil.toJson(new ExchangeCodeResponse(
                exchangeCode, code)));
    }


    @JavascriptInterface
    public void YBK_delCollection_callback(String exchangeCode, String code) {
        BeanUtil<ExchangeCodeResponse> beanUtil = new BeanUtil<ExchangeCodeResponse>();
        callJs("YBK_delCollection_callback", beanUtil.toJson(new ExchangeCodeResponse(
                exchangeCode, code)));
    }

    /**
     * 切换主题
     *
     * @param param
     */
    @JavascriptInterface
    public void YBK_call_changeStyle(String param) {
        // param is not read; the page always receives an EmptyResponse.
        BeanUtil<EmptyResponse> beanUtil = new BeanUtil<EmptyResponse>();
        callJs("YBK_call_changeStyle", beanUtil.toJson(new EmptyResponse()));
    }

    /**
     * 分享
     *
     * @param shareJson
     */
    public void YBK_share_callback(String shareJson) {
        Log.i(TAG, "@@ shareJson = " + shareJson);

        // Empty input, or input that is not a JSON object, sends no reply and shows no popup.
        if(!TextUtils.isEmpty(shareJson)) {
            try {
                JSONObject jsonObject = new JSONObject(shareJson);
                // Missing fields become "", and an empty desc falls back to title in the popup.
                String url = jsonObject.optString("url", "");
                String title = jsonObject.optString("title", "");
                String pic = jsonObject.optString("pic", "");
                String desc = jsonObject.optString("desc", "");

                // The popup is posted to mHandler and shown only when mContext is an Activity; the
                // reply below is sent either way.
                if (mContext instanceof Activity) {
                    final Activity activity = (Activity) mContext;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            UmengShare umengShare = new UmengShare(activity, title, url, TextUtils.isEmpty(desc) ? title : desc);
                            umengShare.setImage(pic);
                            umengShare.showPopup();
                        }
                    });
                }

                JSONObject reply = new JSONObject();
                // put stores shareJson as a string, so the page gets it back escaped inside "data"
                // rather than as a nested object.
                reply.put("data", shareJson);
                reply.put("msg", "");
                reply.put("success", true);
                Log.i(TAG, "@@ YBK_share_callback json=" + reply.toString());
                callJs("YBK_share_callback", reply.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void YBK_call_videoPause() {
        // An empty argument produces a call with no arguments, "javascript:YBK_call_videoPause()".
        callJs("YBK_call_videoPause", "");
    }

    public void YBK_call_videoStop() {
        callJs("YBK_call_videoStop", "");
    }

    /**
     * jsonParm is pasted verbatim as the argument source, so it must already be a JSON value or a
     * quoted string, e.g. "javascript:f({"a":1})".
     */
    private void callJs(final String fuctionName, final String jsonParm) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                String jsStr = "javascript:" + fuctionName
                        + "(" + jsonParm + ")";
                Log.i(TAG, "callJs url = " + jsStr);
                mWebView.loadUrl(jsStr);
            }
        });
    }

    /**
     * Loads into the same WebView, replacing the current page.
     */
    private void openUrl(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "openUrl: " + url);
                mWebView.loadUrl(url);
            }
        });
    }


    private void setTitle(String title) {
        // Only a YBK58WebViewActivity gets its header title set; other contexts ignore the call.
        if (mContext != null && mContext instanceof YBK58WebViewActivity) {
            ((YBK58WebViewActivity) mContext).setHeadViewTitle(title);
        }
    }


}
