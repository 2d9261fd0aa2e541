// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a plain stand-in, no WeChat on this device.
package com.tencent.mm.sdk.modelmsg;

/** A message for WeChat: one media object plus its description and thumbnail. */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
