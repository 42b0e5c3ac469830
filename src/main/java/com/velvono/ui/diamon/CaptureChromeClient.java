/*
 * Package-private chrome client whose only override defers to the default progress handling;
 * CaptureWebView installs it in startCapture.
 */
package com.velvono.ui.diamon;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class CaptureChromeClient extends WebChromeClient {
    CaptureChromeClient() {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
