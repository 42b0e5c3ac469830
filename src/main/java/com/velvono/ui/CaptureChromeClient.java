/*
 * Chrome client installed by CaptureWebView.capture; it rejects a null view and otherwise leaves
 * progress handling to WebChromeClient.
 */
package com.velvono.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CaptureChromeClient extends WebChromeClient {
   CaptureChromeClient() {
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onProgressChanged(view, newProgress);
   }
}
