/*
 * Shares a title, link, text and an optional image, video or music from one activity through the
 * Umeng social SDK, limited to WeChat chats and WeChat Moments. The constructor stores the text
 * fields and the setImage, setVideo and setMusic overloads fill the media fields. Then one of
 * three entry points starts a share: openShare shows Umeng's share board, postShare sends straight
 * to a given platform, and showPopup shows the app's own sheet whose buttons call postShare.
 * openShare and postShare each rebuild mShareAction from the current fields, and the board
 * listener shares that same object. Results show only as toasts, and the host activity must pass
 * its activity results to onActivityResult.
 */
package com.telrolia.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.telrolia.android.R;

import java.io.File;

public class UmengShare {
    final static String TAG = TagUtil.getTag(UmengShare.class);
    //QQappId and key
    public static final String[] appIdKeys_QQ = new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"};
    //WXappId and key
    public static final String[] appIdKeys_WinXin = new String[]{"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET"};

    private Activity mActivity;
    private View shareView;
    private View mWxBtn;
    private View mWxCircleBtn;
    private PopupWindow pop;
    private String mTitle, mUrl, mContent;
    private UMImage mImage;
    private UMusic mMusic;
    private UMVideo mVideo;
    /**
     * Built anew by each openShare or postShare call; shareBoardlistener uses whichever instance
     * was built last, which after openShare is the board's own.
     */
    private ShareAction mShareAction;

    public UmengShare(Activity activity, String title, String url, String content) {
        init(activity, title, url, content);
    }

    /**
     * The Config and Log settings are static SDK flags, so they apply to every share in the
     * process, not just this instance. Calling init again replaces the text fields but keeps any
     * media already set.
     */
    public void init(Activity activity, String title, String url, String content) {
        Config.OpenEditor = false;
        com.umeng.socialize.utils.Log.LOG = true;
        Config.IsToastTip = false;
        mActivity = activity;
        mTitle = title;
        mUrl = url;
        mContent = content;
    }

    public void setImage(String imgUrl) {
        mImage = new UMImage(mActivity, imgUrl);
    }

    public void setImage(Bitmap bitmap) {
        mImage = new UMImage(mActivity, bitmap);
    }

    public void setImage(int resId) {
        // Decodes the resource to a Bitmap first; each setImage call replaces any earlier image.
        mImage = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), resId));
    }

    public void setImage(File file) {
        mImage = new UMImage(mActivity, BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public void setVideo(String url, String title, String thumb) {
        setVideo(url, title, new UMImage(mActivity, thumb));
    }

    public void setVideo(String url, String title, Bitmap thumb) {
        setVideo(url, title, new UMImage(mActivity, thumb));
    }

    public void setVideo(String url, String title, int thumb) {
        setVideo(url, title, new UMImage(mActivity, thumb));
    }

    public void setVideo(String url, String title, File thumb) {
        setVideo(url, title, new UMImage(mActivity, thumb));
    }

    public void setVideo(String url, String title) {
        // The cast picks the UMImage overload; a bare null would be ambiguous between the String,
        // Bitmap, File and UMImage forms.
        setVideo(url, title, (UMImage) null);
    }

    /**
     * Builds a fresh UMVideo on each call; a null or empty title and a null thumbnail are simply
     * not set.
     */
    public void setVideo(String url, String title, UMImage umImage) {
        mVideo = new UMVideo(url);
        if (!TextUtils.isEmpty(title))
            mVideo.setTitle(title);
        if (umImage != null)
            mVideo.setThumb(umImage);
    }

    public void setMusic(String url, String title, String thumb, String author) {
        setMusic(url, title, new UMImage(mActivity, thumb), author);
    }

    public void setMusic(String url, String title, Bitmap thumb, String author) {
        setMusic(url, title, new UMImage(mActivity, thumb), author);
    }

    public void setMusic(String url, String title, int thumb, String author) {
        setMusic(url, title, new UMImage(mActivity, thumb), author);
    }

    public void setMusic(String url, String title, File thumb, String author) {
        setMusic(url, title, new UMImage(mActivity, thumb), author);
    }

    public void setMusic(String url, String title, String author) {
        // The cast chooses the UMImage overload, as in setVideo.
        setMusic(url, title, (UMImage) null, author);
    }

    /**
     * Same pattern as setVideo, with the author also set only when it is non-empty.
     */
    public void setMusic(String url, String title, UMImage umImage, String author) {
        mMusic = new UMusic(url);
        if (!TextUtils.isEmpty(title))
            mMusic.setTitle(title);
        if (!TextUtils.isEmpty(author))
            mMusic.setAuthor(author);
        if (umImage != null)
            mMusic.setThumb(umImage);
    }

    public void openShare() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                };

        mShareAction = new ShareAction(mActivity)
                .setDisplayList(displaylist)
                .withText(mContent)
                .withTitle(mTitle)
                .withTargetUrl(mUrl);

        // Each media field that is set is attached, in the order image, video, music, so several
        // can go onto one action.
        if (mImage != null) {
            mShareAction.withMedia(mImage);
        }

        if (mVideo != null) {
            mShareAction.withMedia(mVideo);
        }

        if (mMusic != null) {
            mShareAction.withMedia(mMusic);
        }

        // One listener fills both entries of the listener list. open() only shows the board; the
        // click goes to shareBoardlistener, which does the share.
        mShareAction.setListenerList(umShareListener, umShareListener)
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    /**
     * Skips the board: the platform is fixed up front and share() is called at once, with the same
     * toast listener.
     */
    public void postShare(SHARE_MEDIA media) {
        mShareAction = new ShareAction(mActivity)
                .setPlatform(media)
                .withText(mContent)
                .withTitle(mTitle)
                .withTargetUrl(mUrl);

        if (mImage != null) {
            mShareAction.withMedia(mImage);
        }

        if (mVideo != null) {
            mShareAction.withMedia(mVideo);
        }

        if (mMusic != null) {
            mShareAction.withMedia(mMusic);
        }

        mShareAction.setCallback(umShareListener).share();
    }

    /**
     * Umeng needs the result of the round trip through the target app, so the host activity must
     * call this from its own onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call creates a new dialog and inflates a fresh layout, overwriting shareView and both
     * button fields. Tapping the block view only closes the sheet; each platform button starts
     * postShare and then closes it.
     */
    public void showPopup() {
        final Dialog dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        shareView = LayoutInflater.from(mActivity).inflate(R.layout.share, null);
        mWxBtn = shareView.findViewById(R.id.share_wx_layout);
        mWxCircleBtn = shareView.findViewById(R.id.share_wxcircle_layout);
        View block = shareView.findViewById(R.id.block);
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mWxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShare(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });

        mWxCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        dialog.setContentView(shareView);
        dialog.show();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            Log.i(TAG, "shareBoardlistener onclick " + snsPlatform + " - " + share_media);
            // Points the action at the clicked platform before sharing; any platform other than
            // these two leaves the action's platform as it was.
            switch (share_media) {
                case WEIXIN:
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case WEIXIN_CIRCLE:
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                default:
                    break;
            }
            mShareAction.share();
        }
    };

    /**
     * Success and error each show a short toast; a cancel shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
