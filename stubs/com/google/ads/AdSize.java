/*
 * Stand-in for the ad banner SDK's AdSize: the ad SDK is not rebuilt here. Only BANNER, the size
 * the screens ask for, in dip.
 */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
