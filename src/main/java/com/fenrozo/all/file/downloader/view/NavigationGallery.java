/*
 * Shows a horizontal row of page-indicator dots, with a highlighted bitmap at the selected index
 * and a plain bitmap everywhere else. Each constructor builds an empty row because the count
 * starts at 0, so callers must call setTotalCount and then setSelectedPosition to draw the dots.
 */
package com.fenrozo.all.file.downloader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrozo.all.file.downloader.R;
import com.fenrozo.all.file.downloader.util.DisplayManager;

public class NavigationGallery extends LinearLayout {

    /**
     * Side length of each dot in dip. It is converted to pixels for both the width and the height.
     */
    private static final int NAVIGATION_BALL_SIZE = 13;
    Bitmap normalBitmap;
    Bitmap selectedBitmp;

    private int totalCount = 0;


    public NavigationGallery(Context context) {
        super(context);
        initContentData();
    }

    public NavigationGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentData();
    }

    public NavigationGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContentData();

    }

    /**
     * Only stores the count. The row is redrawn on the next setSelectedPosition call.
     */
    public void setTotalCount(int count) {
        totalCount = count;
    }

    private void initContentData() {
        selectedBitmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.radiobutton_on_background);
        normalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.radiobutton_off_background);
        setOrientation(HORIZONTAL);

        setSelectedPosition(0);
    }


    /**
     * Clears and re-creates every dot. For example, a count of 3 and position 1 gives off, on,
     * off. A position outside 0 to count-1 leaves every dot off.
     */
    public void setSelectedPosition(int selectedPostion) {
        removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayManager.dipToPixel(NAVIGATION_BALL_SIZE),
                DisplayManager.dipToPixel(NAVIGATION_BALL_SIZE));
        for (int i = 0; i < totalCount; i++) {

            ImageView iv = new ImageView(getContext());
            if (i == selectedPostion)
                iv.setImageBitmap(selectedBitmp);
            else
                iv.setImageBitmap(normalBitmap);
            addView(iv, lp);
            this.invalidate();
        }
    }


}
