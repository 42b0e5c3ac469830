// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: the common interface of an ad.
package com.facebook.ads;

public interface Ad {
    /** The placement id the ad was created with. */
    String getPlacementId();

    /** Releases the ad; it reports nothing afterwards. */
    void destroy();
}
