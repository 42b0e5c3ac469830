// Stand-in for the Facebook Audience Network 4.x SDK (com.facebook.ads), a plain ad stand-in with no
// network and no ad server: banner sizes.
package com.facebook.ads;

public final class AdSize {
    /** The 50 dp high banner of the full width (BANNER_HEIGHT_50, obfuscated as uS). */
    public static final AdSize uS = new AdSize(-1, 50);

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
