/*
 * Shows a swipeable gallery of help pictures and, for the selected one, a step counter, a category
 * line and a text. The gallery's selection listener and onCreate both go through showStep, which
 * reads the two arrays at the same position and moves the NavigationGallery marker to it.
 */
package com.fenrozo.all.file.downloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrozo.all.file.downloader.view.NavigationGallery;

/**
 * Pages through the help steps: attachments first, then browser downloads.
 */
public class HelpActivity extends CustomTitleActivity {

	/**
	 * Indexed by the same position as HELP_TEXTS, so both arrays must keep the same length and
	 * order; the step count and the gallery size both come from this array.
	 */
	private static final int[] HELP_IMAGES = { R.drawable.howto1, R.drawable.howto2, R.drawable.howto3,
			R.drawable.howto3b, R.drawable.howto4, R.drawable.howto5 };

	private static final int[] HELP_TEXTS = { R.string.help_1, R.string.help_2, R.string.help_3,
			R.string.help_4, R.string.help_5, R.string.help_6 };

	/**
	 * Steps below this index are about attachments, the others about browser downloads.
	 */
	private static final int FIRST_BROWSER_STEP = 4;

	private TextView txtCategory;
	private TextView txtStep;
	private TextView txtDetail;
	private NavigationGallery mNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		setCustomTitle(R.string.how_to_use);

		txtCategory = (TextView) findViewById(R.id.helpCategory);
		txtStep = (TextView) findViewById(R.id.helpStep);
		txtDetail = (TextView) findViewById(R.id.helpDetail);
		mNavigation = (NavigationGallery) findViewById(R.id.helpNagavition);
		mNavigation.setTotalCount(HELP_IMAGES.length);

		Gallery gallery = (Gallery) findViewById(R.id.helpGallery);
		gallery.setAdapter(new HelpAdapter());
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showStep(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Fills the texts for the first page at once instead of waiting for the gallery to report
		// its first selection.
		showStep(0);
	}

	private void showStep(int position) {
		mNavigation.setSelectedPosition(position);
		// One-based counter: position 3 shows "4/6".
		txtStep.setText((position + 1) + "/" + HELP_IMAGES.length);
		// Position 3 is still an attachment step; position 4 is the first browser step.
		txtCategory.setText(position < FIRST_BROWSER_STEP ? R.string.help_attachment : R.string.help_broswer);
		txtDetail.setText(HELP_TEXTS[position]);
	}

	private class HelpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HELP_IMAGES.length;
		}

		@Override
		public Object getItem(int position) {
			return HELP_IMAGES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled page is reused as is; only its picture is replaced below.
			ImageView page = (ImageView) (convertView != null ? convertView : LayoutInflater.from(
					HelpActivity.this).inflate(R.layout.help_activity_item, parent, false));
			page.setImageResource(HELP_IMAGES[position]);
			return page;
		}
	}
}
