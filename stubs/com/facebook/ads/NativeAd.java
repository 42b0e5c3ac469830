// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: a native ad. A non-empty placement id "loads" at once with placeholder texts; an empty or
// null one fails.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    /** The icon of a native ad. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int PLACEHOLDER_COLOR = 0xFFB0BEC5;

    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Posts the result to the main thread: onAdLoaded for a non-empty placement id, else onError.
     */
    public void loadAd() {
        // Never contacts a server, so a non-empty id always succeeds with the fixed texts below,
        // unlike Audience Network, whose load can fail with no fill or a network error.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (placementId == null || placementId.trim().isEmpty()) {
                    if (listener != null) {
                        listener.onError(NativeAd.this, new AdError(1001, "No fill: empty placement id"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Ad" : null;
    }

    public String getAdBody() {
        return loaded ? "This space is reserved for an ad." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public Image getAdIcon() {
        // A fixed 64 by 64 image with an empty URL, where the real SDK gives the served icon's URL
        // and size.
        return loaded ? new Image("", 64, 64) : null;
    }

    /** Shows the icon: a plain placeholder colour (nothing is downloaded). A null view is ignored. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(image != null ? new ColorDrawable(PLACEHOLDER_COLOR) : null);
    }

    /**
     * Makes the given views (the whole ad view when the list is empty) report clicks through
     * onAdClicked; the first registration logs the impression.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        if (clickableViews != null && !clickableViews.isEmpty()) {
            registered.addAll(clickableViews);
        } else if (view != null) {
            registered.add(view);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View v : registered) {
            v.setOnClickListener(click);
        }
        // Logged as soon as a loaded ad is first registered, whereas the real SDK logs the
        // impression once the registered view is actually on screen.
        if (!impressionLogged && loaded && listener != null) {
            impressionLogged = true;
            final AdListener l = listener;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        l.onLoggingImpression(NativeAd.this);
                    }
                }
            });
        }
    }

    /** Removes the click handling set by registerViewForInteraction. */
    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
        listener = null;
    }
}
