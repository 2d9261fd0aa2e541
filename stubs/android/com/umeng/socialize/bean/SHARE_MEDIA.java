// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
