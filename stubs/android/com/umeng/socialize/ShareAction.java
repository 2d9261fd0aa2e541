// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects one share. share() counts it as done on the chosen platform: it becomes
 * {@link #getLastShare()} and the callback's onResult is told the platform.
 */
public class ShareAction {
    private static ShareAction sLastShare;

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList;
    private String mText, mTitle, mTargetUrl;
    private final List<Object> mMedia = new ArrayList<Object>();
    private UMShareListener mCallback;
    private List<UMShareListener> mListenerList;
    private ShareBoardlistener mShareBoardlistener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** The last share made in this process, or null. */
    public static ShareAction getLastShare() {
        return sLastShare;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia.add(image);
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        mMedia.add(video);
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        mMedia.add(music);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mCallback = listener;
        return this;
    }

    /** One listener per entry of the display list, in the same order. */
    public ShareAction setListenerList(UMShareListener... listeners) {
        mListenerList = Arrays.asList(listeners);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mShareBoardlistener = listener;
        return this;
    }

    /** Shows the share board: one row per platform of the display list. */
    public void open() {
        final SHARE_MEDIA[] list = mDisplayList != null ? mDisplayList : SHARE_MEDIA.values();
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].name();
        }
        // The share board is a plain dialog listing the enum names; the library shows its own
        // panel with platform icons and labels.
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA media = list[which];
                        if (mShareBoardlistener != null) {
                            SnsPlatform platform = new SnsPlatform();
                            platform.mKeyword = media.name();
                            platform.mShowWord = media.name();
                            mShareBoardlistener.onclick(platform, media);
                        } else {
                            setPlatform(media).share();
                        }
                    }
                })
                .show();
    }

    public void share() {
        sLastShare = this;
        UMShareListener listener = mCallback;
        if (listener == null && mListenerList != null && mDisplayList != null) {
            int index = Arrays.asList(mDisplayList).indexOf(mPlatform);
            if (index >= 0 && index < mListenerList.size()) {
                listener = mListenerList.get(index);
            }
        }
        // Only onResult is ever called here, so onError and onCancel never run; the library
        // reports a failed or cancelled share through them.
        if (listener != null) {
            listener.onResult(mPlatform);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public List<Object> getMedia() {
        return mMedia;
    }
}
