/*
 * Checks the text and picture messages WXShareUtils sends to WeChat, read back through
 * IWXAPI.getLastReq. Native graphics mode makes the picture and thumbnail bytes decode to real
 * bitmaps, so their sizes can be checked.
 */
package com.telrolia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telrolia.app.TestBackend;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXShareUtilsTest {

    /** Text goes to WeChat as is; a server picture goes with a thumbnail of at most 120 px. */
    @Test
    public void sendsTextAndPictureWithThumbnail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Text is sent at once: the same string becomes both the text object and the description,
        // and the scene is passed through unchanged.
        WXShareUtils.sendText(activity, "邮币卡行情", SendMessageToWX.Req.WXSceneTimeline);
        SendMessageToWX.Req text = IWXAPI.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("邮币卡行情", ((WXTextObject) text.message.mediaObject).text);
        assertEquals("邮币卡行情", text.message.description);

        // The picture is fetched from the backend, so its request comes later. A last request
        // other than the text one shows that it has been sent.
        String host = TestBackend.start(activity).url();
        WXShareUtils.sendUrlImage(activity, host + "/img/banner_1.png", SendMessageToWX.Req.WXSceneSession);
        TestBackend.await(() -> IWXAPI.getLastReq() != text);
        SendMessageToWX.Req image = IWXAPI.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
        // The picture's transaction id starts with img.
        assertTrue(image.transaction.startsWith("img"));
        byte[] picture = ((WXImageObject) image.message.mediaObject).imageData;
        // The picture keeps its 360 px width, while the thumbnail is 120 by 50.
        assertEquals(360, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(image.message.thumbData, 0, image.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
        // The latest dialog is no longer showing once the picture has been sent.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
