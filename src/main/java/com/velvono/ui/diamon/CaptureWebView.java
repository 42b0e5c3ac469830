/*
 * WebView that reports every requested resource URL containing a given pattern. startCapture turns
 * JavaScript on, turns caching off, sets the user agent from UserAgent.provider, and installs both
 * clients. From then on, each request URL passes through filterUrl, and the non-empty results go
 * to the listener. startCapture loads nothing itself, so the caller must call it before loading
 * the page, or those requests pass by unseen. setIgnoreUrl can be called at any time, because the
 * check reads mIgnoreUrl on each navigation.
 */
package com.velvono.ui.diamon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.log.LogHelper;
import com.velvono.share.AppConfig;
import com.velvono.share.UserAgent;

public final class CaptureWebView extends WebView {

    public interface CaptureListener {
        void onCaptured(String realUrl);
    }

    /**
     * The empty default switches the ignore check off, so no navigation is cancelled until
     * setIgnoreUrl gives a non-empty value.
     */
    private String mIgnoreUrl = "";

    public CaptureWebView(Context context) {
        this(context, null, 0);
    }

    public CaptureWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final String filterUrl(String pattern, String url) {
        // For example, pattern "abc" and url "xabcx" return "xabcx", while a url of null, "" or
        // "xyz" returns "". An empty pattern matches every non-empty url.
        return url != null && url.length() > 0 && url.contains(pattern) ? url : "";
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void startCapture(final String pattern, final CaptureListener listener) {
        /* Setup the default settings. */
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, which is why the version check is
            // there; compatibility mode lets a secure page load some insecure content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString(UserAgent.provider.userAgent());

        /* Reports requested URLs that match the pattern; URLs matching mIgnoreUrl
         are not loaded. */
        setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // WebView calls this method off the UI thread, so listener.onCaptured runs on that
                // worker thread as well.
                String realUrl = filterUrl(pattern, url);
                if (realUrl.length() > 0) {
                    listener.onCaptured(realUrl);
                }
                LogHelper.debug(" capture " + url, AppConfig.logTag());
                // Returning null lets WebView fetch the resource normally, so capturing only
                // observes requests and never changes them.
                return null;
            }

            // Returning true cancels navigation to a URL containing a non-empty mIgnoreUrl; other
            // URLs get the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !getIgnoreUrl().isEmpty() && filterUrl(getIgnoreUrl(), url).length() > 0 || super.shouldOverrideUrlLoading(view, url);
            }
        });

        setWebChromeClient(new CaptureChromeClient());
    }

    public final String getIgnoreUrl() {
        return mIgnoreUrl;
    }

    public final void setIgnoreUrl(String mIgnoreUrl) {
        this.mIgnoreUrl = mIgnoreUrl;
    }
}
