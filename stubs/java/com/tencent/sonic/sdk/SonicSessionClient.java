// Stand-in for VasSonic's SonicSessionClient: once ready it loads its session's URL. The stand-in
// keeps no cache, so every resource is left to the WebView (requestResource gives null).
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    String url;

    public void clientReady() {
        loadUrl(url, null);
    }

    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        return null;
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
