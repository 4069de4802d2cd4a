/*
 * Builds a drop-down popup from the quickaction layout and puts one inflated row into its item
 * container for each addItem call. show then drops it under the anchor view given at construction.
 * With a background set, the popup is focusable and closes on a touch outside it.
 */
package com.fenrozo.all.file.downloader.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrozo.all.file.downloader.R;

/**
 * A popup under the anchor view that lists actions, each an icon with its text.
 */
public class QuickActionWindow extends PopupWindow {
    private final View mAnchor;
    private final LayoutInflater mInflater;
    private final ViewGroup mItems;

    public QuickActionWindow(Context context, View anchor) {
        super(context);
        mAnchor = anchor;
        mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.quickaction, null);
        // Rows go into the quickaction view inside the inflated root, not into the root itself;
        // AttachmentHistoryTest finds its rows by index through the same id.
        mItems = (ViewGroup) root.findViewById(R.id.quickaction);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Being focusable, the popup takes key input while it is shown.
        setFocusable(true);
    }

    public void addItem(Drawable icon, int textRes, View.OnClickListener listener) {
        // Inflating against the container with attachToRoot false gives the row the container's
        // layout params without adding it. addView then appends it, so row order matches call
        // order.
        View item = mInflater.inflate(R.layout.quickaction_item, mItems, false);
        ((ImageView) item.findViewById(R.id.quickaction_icon)).setImageDrawable(icon);
        ((TextView) item.findViewById(R.id.quickaction_text)).setText(textRes);
        item.setOnClickListener(listener);
        mItems.addView(item);
    }

    public void show() {
        // Places the popup below the anchor, aligned to the anchor's left edge.
        showAsDropDown(mAnchor);
    }
}
