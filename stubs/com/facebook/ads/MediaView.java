// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: the media area of a native ad; it shows a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the ad's placeholder media: a plain panel with the ad's title. */
    public void setNativeAd(NativeAd nativeAd) {
        // Shows the ad title on a grey panel, whereas Audience Network's MediaView shows the ad's
        // cover image or video.
        removeAllViews();
        setBackgroundColor(0xFFCFD8DC);
        if (nativeAd == null) {
            return;
        }
        TextView label = new TextView(getContext());
        label.setText(nativeAd.getAdTitle());
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
