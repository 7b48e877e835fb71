// Stand-in for VasSonic's SonicSession: one page; the bound client gets its URL.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient sessionClient;

    SonicSession(String url) {
        this.url = url;
    }

    /** Only the first client binds. */
    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null) return false;
        sessionClient = client;
        client.url = url;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }
}
