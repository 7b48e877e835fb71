/*
 * Shares a web page link through the WeChat open SDK, using the API object the application holds.
 * The scene constant chooses a private chat or the timeline.
 */
package torvivik.btten.com.commonutils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import torvivik.btten.com.LibaryApplication;


public class ShareUtil {

    public static final String WX_SHARE_URL_HOST = "http://share.example/gold_finger/introduction/activity.html?activity_id=";

    public static final int WX_FRIEND = 1;
    public static final int WX_MOMENTS = 2;

    public static void share(int scene, String title, String desc, String shareUrl) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = "活动简介";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only WX_FRIEND goes to a chat session; WX_MOMENTS and any other value post to the
        // timeline.
        req.scene = (scene == WX_FRIEND ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        LibaryApplication.libaryApplication.getWXAPI().sendReq(req);


    }
}
