/*
 * Static helpers over the WeChat SDK: each creates its own IWXAPI for WX_APP_ID, then checks
 * installation or the supported API level, opens WeChat, registers the app or sends a request.
 * Text is sent directly. Images go through an AsyncTask that shows an InfoLoadingDialog and builds
 * a thumbnail with BitmapUtils.resizeDownBySideLength and MAX_THUMB_SIZE on a background thread.
 * Back on the UI thread, it builds a SendMessageToWX.Req carrying the full image and the thumbnail
 * and sends it. The type argument becomes req.scene, and each request gets a transaction tag from
 * buildTransaction.
 */
package com.telrolia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telrolia.app.dialog.InfoLoadingDialog;

import java.io.InputStream;
import java.net.URL;

public class WXShareUtils {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信的AppID
    /**
     * 当前分享到朋友圈的最小版本
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private static final int MAX_THUMB_SIZE = 120;

    /**
     * 判断是否安装微信
     */
    public static boolean isWXAppInstalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        return wxapi.isWXAppInstalled();
    }

    /**
     * 判断微信版本是否支持朋友圈分享
     */
    public static boolean isSupportedShareTimeline(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        int supportVersion = wxapi.getWXAppSupportAPI();
        // An API level equal to the constant counts as supported; the comparison is on the raw int
        // the SDK returns.
        return supportVersion >= TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * 启动微信（微信界面）
     */
    public static void launchWX(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        wxapi.openWXApp();
    }

    /**
     * 向微信注册APP应用
     */
    public static void registerApp(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // The other helpers create fresh IWXAPI instances and never call registerApp themselves.
        api.registerApp(WX_APP_ID);
    }

    /**
     * 向微信发送文本消息
     */
    public static void sendText(Context context, String text, int type) {
        // type is copied to req.scene unchanged, so it is expected to be one of the SDK's scene
        // constants such as SendMessageToWX.Req.WXSceneSession or WXSceneTimeline; the text serves
        // as both the message body and its description.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        //初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = type;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 向微信发送二进制图片
     */
    public static void sendBinaryImage(final Context context, final Bitmap bmp, final int type) {
        // execute() is called without arguments, and doInBackground reads the captured bmp
        // instead. As with any AsyncTask, this must be started on the UI thread, where
        // onPreExecute shows the loading dialog.
        new AsyncTask<Bitmap, Void, Bitmap>() {
            private InfoLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = new InfoLoadingDialog(context, "正在压缩图片...");
                loadingDialog.show();
            }

            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                // Only the thumbnail is resized; the full bmp goes into WXImageObject and the
                // thumbnail becomes thumbData.
                Bitmap thumBmp = BitmapUtils.resizeDownBySideLength(bmp, MAX_THUMB_SIZE,
                        false);
                return thumBmp;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
                    //初始化一个WXImageObject对象
                    WXImageObject imageObj = new WXImageObject(bmp);

                    //用WXImageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObj;
                    msg.thumbData = Utils.btmpToByteArray(result, true);

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = type;

                    // The caller's bitmap is recycled only on this success path, so callers must
                    // not draw it after a successful send; on failure it is left intact.
                    bmp.recycle();
                    loadingDialog.dismiss();
                    //调用api接口发送数据到微信
                    api.sendReq(req);
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(context, "压缩图片失败");
                }
            }
        }.execute();
    }

    /**
     * 向微信发送网络图片
     */
    public static void sendUrlImage(final Context context, final String url, final int type) {
        // Same flow as sendBinaryImage, but the full-size image is downloaded from url in the
        // background and kept in sBmp for onPostExecute.
        new AsyncTask<Bitmap, Void, Bitmap>() {
            private Bitmap sBmp;
            private InfoLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = new InfoLoadingDialog(context, "正在获取图片...");
                loadingDialog.show();
            }

            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                // Any exception while opening, reading or resizing is printed and turns into a
                // null result, which onPostExecute reports with a toast.
                try {
                    InputStream in = new URL(url).openStream();
                    sBmp = BitmapFactory.decodeStream(in);
                    in.close();
                    Bitmap thumBmp = BitmapUtils.resizeDownBySideLength(sBmp, MAX_THUMB_SIZE,
                            false);
                    return thumBmp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Both must be present: the thumbnail comes from sBmp, and sBmp becomes the full
                // image.
                if (result != null && sBmp != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
                    //初始化一个WXImageObject对象
                    WXImageObject imageObj = new WXImageObject(sBmp);

                    //用WXImageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObj;
                    msg.thumbData = Utils.btmpToByteArray(result, true);

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = type;

                    sBmp.recycle();
                    loadingDialog.dismiss();
                    //调用api接口发送数据到微信
                    api.sendReq(req);
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(context, "获取网络图片失败");
                }
            }
        }.execute();
    }

    /**
     * 构造每次请求的标识
     */
    private static String buildTransaction(final String type) {
        // Puts the type in front of the current time in milliseconds, e.g. "img" followed by the
        // millisecond count; a null type yields the bare count. Two calls with the same type in
        // the same millisecond get the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
