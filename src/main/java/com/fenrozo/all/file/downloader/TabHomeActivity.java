/*
 * Builds the main screen with two tabs: one hosts Team_Admob_AllFileDownloadActivity and the other
 * hosts DownloadPage. Each tab's indicator is a custom bold button. onCreate sets up the tab host,
 * adds both tabs, selects the attachment tab and, on first launch, opens HelpActivity once and
 * then clears the first-launch flag in Config.
 */
package com.fenrozo.all.file.downloader;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fenrozo.all.file.downloader.config.Config;
import com.fenrozo.all.file.downloader.download.DownloadPage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TabHomeActivity extends TabActivity {

	private static final String TAB_ATTACHMENT = "attachment";
	private static final String TAB_HTTP_FILE ="http_file";

	private TabHost mTabHost;
	private TabWidget mTabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);

		
		// initTabHost must run before initTab because createTabSpec uses mTabHost.
		initTabHost();

		initTab();

		// Selection is by tag, so this string must match the tag given to createTabSpec.
		mTabHost.setCurrentTabByTag(TAB_ATTACHMENT);
		
		// show help activity when After installing this application
		// for the first time open the Application.
		if(Config.getInstance(this).isFirstTimeLaunch()) {
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			// The flag is changed right after the help screen starts, so later launches skip it.
			Config.getInstance(this).changeIsFirstTimeLaunchStatus();
		}

	}

	private void initTabHost() {
		mTabHost = getTabHost();

		mTabWidget = getTabWidget();

		mTabWidget.setBackgroundDrawable(null);
		mTabWidget.setOrientation(LinearLayout.HORIZONTAL);
	}

	private void initTab() {
		TabHost.TabSpec attachmentTab = createTabSpec(TAB_ATTACHMENT);
		attachmentTab.setContent(new Intent(this, Team_Admob_AllFileDownloadActivity.class));
		mTabHost.addTab(attachmentTab);

		TabHost.TabSpec networkTab = createTabSpec(TAB_HTTP_FILE);
		networkTab.setContent(new Intent(this, DownloadPage.class));
		mTabHost.addTab(networkTab);

	}

	private TabHost.TabSpec createTabSpec(String tag) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on each button lets the two tab indicators share the row width equally.
		layoutParams.weight = 1.0f;

		Button btnTabTag = new Button(this);
		btnTabTag.setLayoutParams(layoutParams);
		btnTabTag.setBackgroundResource(R.drawable.tab_bg);
		// This colour is replaced by the ColorStateList parsed below; parse errors are ignored, so
		// this colour stays if parsing fails.
		btnTabTag.setTextColor(getResources().getColor(R.drawable.tab_text_color));
		try {
			btnTabTag.setTextColor(ColorStateList.createFromXml(this.getResources(), this.getResources().getXml(R.drawable.tab_text_color)));
		} catch (Resources.NotFoundException e) {
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}

		// Any tag other than TAB_ATTACHMENT gets the network label.
		if (TAB_ATTACHMENT.equals(tag))
			btnTabTag.setText(R.string.tap_attachment);
		else
			btnTabTag.setText(R.string.tap_network);
		btnTabTag.setTextSize(19);
		btnTabTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tabSpec.setIndicator(btnTabTag);
		return tabSpec;
	}
}
