package com.telrolia.app.h5;

/**
 * 回传给页面的 JSON 的公共部分：{"success": true, "msg": "", ...}
 */
public class Response {

    public boolean success = true;
    public String msg = "";

}
