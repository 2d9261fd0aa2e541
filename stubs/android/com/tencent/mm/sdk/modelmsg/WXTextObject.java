// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a plain stand-in, no WeChat on this device.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
