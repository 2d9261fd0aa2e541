// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a plain stand-in, no WeChat on this device.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * The link to WeChat. WeChat is not installed here: the checks answer no, and sendReq only keeps
 * the request ({@link #getLastReq()}) and reports it as handed over.
 */
public class IWXAPI {
    private static SendMessageToWX.Req sLastReq;

    IWXAPI() {
    }

    /** The last request sent through any IWXAPI, or null. */
    public static SendMessageToWX.Req getLastReq() {
        return sLastReq;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public int getWXAppSupportAPI() {
        return 0;
    }

    public boolean openWXApp() {
        return false;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        sLastReq = req;
        return true;
    }
}
