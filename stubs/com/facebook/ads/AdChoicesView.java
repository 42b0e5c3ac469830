// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: the small "AdChoices" mark shown on a native ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Ignores nativeAd and expandable and is plain grey text with no click handling, unlike
        // Audience Network's AdChoicesView, which shows the AdChoices icon and opens the ad's
        // AdChoices page when tapped.
        setText("AdChoices");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.GRAY);
    }
}
