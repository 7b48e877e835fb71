/*
 * Opens one circle item's page in a WebView. initData reads the circle id, requests its details
 * and also sends a browse-record request. The detail response supplies the URL for initWebView,
 * which routes the page through a Sonic session when one can be created and otherwise loads the
 * URL directly. The browse-record response only sets the activity result, so the launching screen
 * can tell whether to reload its browse records. Requests tagged with this activity are removed in
 * onDestroy.
 */
package goldfinger.btten.com.ui.activity.goldfinger;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import goldfinger.btten.com.R;
import goldfinger.btten.com.engine.AllConstant;
import goldfinger.btten.com.engine.GoldfingerApplication;
import goldfinger.btten.com.ui.base.ToolBarActivity;

import torvivik.btten.com.commonutils.CommonUtils;
import torvivik.btten.com.commonutils.UserUtils;
import torvivik.btten.com.h5.HostSonicRuntime;
import torvivik.btten.com.h5.SonicSessionClientImpl;
import torvivik.btten.com.httpbean.FingerRingDetailBean;
import torvivik.btten.com.httpbean.ResponeBean;
import torvivik.btten.com.httpengine.HttpManager;
import torvivik.btten.com.httpengine.callback.JsonCallBack;

public class FingerPeninActivity extends ToolBarActivity {

    private ProgressBar progressBar_introduceion;
    private WebView webView;
    /**
     * Circle id from the launching intent; -1 means it was absent.
     */
    private int circle_id;

    @Override
    protected void iv_toolbar_searchClick() {

    }

    @Override
    protected void rl_toolbar_searchClick() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_finger_penin;
    }

    @Override
    protected void initView() {
        setToolTitle(GoldfingerApplication.applicationInstance.getResources().getString(R.string.finger_penin_title));
        setRightDontShow();
        progressBar_introduceion = findView(R.id.progressBar_introduceion);
        webView = findView(R.id.acfingerinfo_webview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // When the extra is missing, -1 skips both requests, leaving the page blank.
        circle_id = getIntent().getExtras().getInt("SeletedFingerRingBean", -1);
        if(circle_id != -1){
            // The loading state is ended by the detail callback's onFinish. The browse-record
            // callback does not touch it.
            startLoad();
            getDetail();
            // The browse-record request runs alongside the detail request, and its outcome is
            // reported only through setResult.
            HttpManager.addFingerPeninRecord(this, UserUtils.getUserid(), circle_id, responeBeanJsonCallBack);
        }
    }
    private void getDetail() {
        HttpManager.getCircleDeatil(FingerPeninActivity.this, UserUtils.getUserid(), circle_id, fingerRingDetailBeanJsonCallBack);
    }

    JsonCallBack<FingerRingDetailBean> fingerRingDetailBeanJsonCallBack = new JsonCallBack<FingerRingDetailBean>(FingerRingDetailBean.class) {
        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(FingerRingDetailBean fingerRingDetailBean) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, fingerRingDetailBean.getInfo());
            // The detail field is used as the page URL, both for the Sonic session and for the
            // direct-load fallback.
            initWebView(fingerRingDetailBean.getData().getDetail());
        }

        @Override
        public void onCallBackError(String errorMsg) {
            CommonUtils.showToast(GoldfingerApplication.applicationInstance, errorMsg);
        }
    };

    JsonCallBack<ResponeBean> responeBeanJsonCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {
        @Override
        public void onCallBackSuccess(ResponeBean responeBean) {
            // These result codes tell the launching screen whether to refresh its browse records.
            // Whichever of the two callbacks runs decides the result returned when this activity
            // finishes.
            setResult(AllConstant.RENOVATE_BROWSE_RECORD);
        }

        @Override
        public void onCallBackError(String errorMsg) {
            setResult(AllConstant.DONT_RENOVATE_BROWSE_RECORD);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this activity, which were passed as the tag in both
        // HttpManager calls.
        HttpManager.removeRequest(this);
    }

    private void initWebView(final String detail) {
        // The Sonic engine is process-wide. It is created only when no instance exists yet, so
        // later opens reuse it.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new HostSonicRuntime(getApplication()), new SonicConfig.Builder()
                    .build());
        }
        SonicSessionClientImpl sonicSessionClient = null;

        // createSession can return null, so the session client below is created only for a real
        // session. Otherwise the page takes the plain loadUrl path.
        final SonicSession sonicSession = SonicEngine.getInstance().createSession(detail, new SonicSessionConfig
                .Builder()
                .build());

        if (null != sonicSession) {
            sonicSessionClient = new SonicSessionClientImpl();
            sonicSession.bindClient(sonicSessionClient);
        }

        // The client reports page completion to the session and lets it answer resource requests.
        // Both are skipped when there is no session.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload delegates to the URL-string overload, so both entry
                // points consult the session.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (sonicSession != null) {
                    // The session may supply the response itself. Returning null lets the WebView
                    // fetch the resource over the network as usual.
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for the page's scripts. Saving
        // passwords and form data is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);


        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        // bindWebView must come before clientReady, which tells the session the WebView can now
        // receive the page. Without a session client, the URL is loaded directly.
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else { // default mode
            webView.loadUrl(detail);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and otherwise shown with the current progress.
                if (newProgress == 100) {
                    progressBar_introduceion.setVisibility(View.GONE);
                } else {
                    progressBar_introduceion.setVisibility(View.VISIBLE);
                    progressBar_introduceion.setProgress(newProgress);
                }
            }

        });
    }
}
