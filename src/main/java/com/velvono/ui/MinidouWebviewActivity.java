/*
 * Shows a URL from the launch intent in a CaptureWebView placed inside the activity_wrap layout.
 * The URL arrives as a string extra under urlKey, which FACTORY.getUrlKey exposes. Before loading,
 * capture turns on JavaScript, disables the cache, picks a user agent and installs a
 * WebViewClient. That client reports each requested URL containing a pattern to a listener, and
 * blocks navigation to URLs containing ignoreUrl. The web view is destroyed along with the
 * activity.
 */
package com.velvono.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.velvono.res.R;
import com.velvono.share.AppConfig;
import com.velvono.ui.base.BaseActivity;
import com.common.log.LogHelper;

import java.util.ArrayList;
import java.util.Random;

@Metadata
public final class MinidouWebviewActivity extends BaseActivity {
   /**
    * Intent extra key for the page URL.
    */
   private static String urlKey = "arg_url";

   /** The page's web view, destroyed with the activity. */
   private CaptureWebView webView;

    @Metadata
   public static final class Factory {
      public final String getUrlKey() {
         return MinidouWebviewActivity.getUrlKey();
      }

      private Factory() {
      }
   }

    public static final Factory FACTORY = new Factory();

    @Metadata
   public static final class CaptureWebView extends WebView {
      /**
       * Substring that marks navigations to block; it starts empty, which blocks nothing.
       */
      private String ignoreUrl;

      /**
       * onCreate calls this before loadUrl, so the first load already uses these settings and
       * clients.
       */
      public final void capture(final String pattern, final MinidouWebviewActivity.CaptureWebView.OnCaptureListener onCaptureListener) {
         Intrinsics.checkParameterIsNotNull(pattern, "pattern");
         Intrinsics.checkParameterIsNotNull(onCaptureListener, "onCaptuerListener");
         WebSettings settings = this.getSettings();
         settings.setJavaScriptEnabled(true);
         // Mixed content mode exists only from API 21, so older devices keep their default.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         }

         // With no cache, every resource is fetched from the network.
         settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         // A random desktop user agent is picked for each capture
         ArrayList<String> agents = new ArrayList<>();
         agents.add("Mozilla/5.0(compatible;MSIE9.0;WindowsNT6.1;Trident/5.0");
         agents.add("Mozilla/4.0(compatible;MSIE8.0;WindowsNT6.0;Trident/4.0)");
         agents.add("Mozilla/4.0(compatible;MSIE7.0;WindowsNT6.0)");
         agents.add("Mozilla/4.0(compatible;MSIE7.0;WindowsNT5.1;TencentTraveler4.0)");
         agents.add("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:16.0.1) Gecko/20121011 Firefox/16.0.1");
         // nextInt(5) yields an index from 0 to 4, one per entry; the chosen index and string are
         // logged.
         int index = (new Random()).nextInt(agents.size());
         String agent = agents.get(index);
         LogHelper.log("agent by " + index + "  " + agent);
         settings.setUserAgentString(agent);
         this.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
               // Every resource request passes through here, not only page navigations.
               String capturedUrl = filterUrl(pattern, url);
               if (capturedUrl.length() > 0) {
                  onCaptureListener.onCapture(capturedUrl);
               }

               LogHelper.debug(" capture " + url, AppConfig.logTag());
               // Returning null lets the WebView load the resource itself.
               return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               Intrinsics.checkParameterIsNotNull(view, "view");
               Intrinsics.checkParameterIsNotNull(url, "url");
               // Returning true stops the WebView from loading a URL that contains a non-empty ignoreUrl.
               return !getIgnoreUrl().isEmpty() && filterUrl(getIgnoreUrl(), url).length() > 0 ? true : super.shouldOverrideUrlLoading(view, url);
            }
         });
         this.setWebChromeClient(new CaptureChromeClient());
      }

      // Returns the url when it contains the pattern, otherwise an empty string
      public final String filterUrl(String pattern, String url) {
         Intrinsics.checkParameterIsNotNull(pattern, "pattern");
         // For example, pattern "abc" with url "x/abc" returns "x/abc", while a null or empty url
         // returns "".
         return url != null && !url.isEmpty() && url.contains(pattern) ? url : "";
      }

      public final String getIgnoreUrl() {
         return this.ignoreUrl;
      }

      public final void setIgnoreUrl(String ignoreUrl) {
         Intrinsics.checkParameterIsNotNull(ignoreUrl, "<set-?>");
         this.ignoreUrl = ignoreUrl;
      }

        @Metadata
        public interface OnCaptureListener {
            void onCapture(String content);
        }

        public CaptureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
         Intrinsics.checkParameterIsNotNull(context, "context");
         // ignoreUrl starts empty, so shouldOverrideUrlLoading defers to the default behaviour
         // until setIgnoreUrl is called.
         this.ignoreUrl = "";
      }

      public CaptureWebView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask, DefaultConstructorMarker constructorMarker) {
         // Applies defaults by mask: bit 2 replaces attrs with null and bit 4 replaces
         // defStyleAttr with 0. Mask 6 sets both bits.
         this(context, (defaultMask & 2) != 0 ? (AttributeSet) null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
      }
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is read before super.onCreate; it is already available at that point.
        String url = this.getIntent().getStringExtra(FACTORY.getUrlKey());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wrap);
        // Mask 6 gives a view with no XML attributes and style 0.
        webView = new CaptureWebView(this, null, 0, 6, null);
        ((ConstraintLayout) this.findViewById(R.id.contain_fragment)).addView(webView);
        webView.capture("contain_fragment.addView(it)", new CaptureLogger());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        webView.destroy();
        super.onDestroy();
   }

   public static final String getUrlKey() {
      return urlKey;
   }
}
