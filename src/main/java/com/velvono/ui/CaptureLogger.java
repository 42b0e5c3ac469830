/*
 * Listener that MinidouWebviewActivity passes to CaptureWebView.capture; it only checks that the
 * captured content is non-null.
 */
package com.velvono.ui;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CaptureLogger implements MinidouWebviewActivity.CaptureWebView.OnCaptureListener {

    CaptureLogger() {
    }

    // Captured content is not used
    @Override
    public void onCapture(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
    }
}
