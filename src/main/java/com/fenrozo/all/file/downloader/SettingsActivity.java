package com.fenrozo.all.file.downloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class SettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		// A cache color hint of 0 keeps the list transparent while scrolling, so the layout
		// background stays visible.
		getListView().setCacheColorHint(0);
		
		// The layout set above must already provide the list that PreferenceActivity fills from
		// R.xml.settings.
		addPreferencesFromResource(R.xml.settings);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);

        // Create the adView
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());
		
	}

}
