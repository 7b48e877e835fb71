/*
 * Lets a Sonic session load pages into a WebView. bindWebView must run before loadUrl, which
 * ignores extraData and calls WebView.loadUrl.
 */
package torvivik.btten.com.h5;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic 会话客户端：把会话的页面加载到绑定的 WebView
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
