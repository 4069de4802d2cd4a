/*
 * Stand-in for the ad banner SDK's AdView: the ad SDK and its server are not rebuilt here. It is a
 * plain, empty View of banner size that the screens add to their layout; loadAd fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.getWidth() * density),
                (int) (adSize.getHeight() * density)));
    }

    public void loadAd(AdRequest adRequest) {
    }
}
