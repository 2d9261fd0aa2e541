// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize.media;

public class UMVideo {
    private final String mUrl;
    private String mTitle;
    private UMImage mThumb;

    public UMVideo(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public String getUrl() {
        return mUrl;
    }
}
