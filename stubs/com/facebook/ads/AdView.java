// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: a banner ad view. With a non-empty placement id, loadAd() shows a plain "Sponsored" strip.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Shows the placeholder banner on the main thread; an empty placement id shows nothing. */
    public void loadAd() {
        // Needs no listener and reaches no server: the grey strip is built locally, while Audience
        // Network's AdView requests a banner from its server.
        if (placementId == null || placementId.trim().isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView banner = new TextView(getContext());
                banner.setText("Sponsored");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.DKGRAY);
                banner.setBackgroundColor(0xFFECEFF1);
                int height = (int) (adSize.heightDp() * getResources().getDisplayMetrics().density + 0.5f);
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
    }
}
