// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: banner sizes.
package com.facebook.ads;

public final class AdSize {
    /** The 50 dp high banner of the full width. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Height in dp. */
    int heightDp() {
        return height;
    }
}
