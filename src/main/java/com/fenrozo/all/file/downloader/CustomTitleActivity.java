/*
 * Base activity that wraps each subclass screen in a shared layout holding a title text and one
 * title button. Its onCreate installs that frame first. The setContentView overrides then put the
 * subclass's layout inside the content FrameLayout instead of replacing the whole window. The
 * title button calls doRating, which by default opens the app's store page and which subclasses
 * may override.
 */
package com.fenrozo.all.file.downloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class CustomTitleActivity extends Activity {
    private Button btnRating;
    private TextView txtTitle;
    private FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is required here because the overrides below write into contentView, which has not
        // been looked up yet.
        super.setContentView(R.layout.custom_title_activity);
        setupView();
        initContentData();
    }

    private void setupView() {
        btnRating = (Button) findViewById(R.id.rating);
        txtTitle = (TextView) findViewById(R.id.title);
        contentView = (FrameLayout) findViewById(R.id.content);
    }

    private void initContentData() {
        btnRating.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRating();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a later call replace the earlier content instead of stacking on it.
        // onContentChanged is then raised by hand.
        contentView.removeAllViews();
        View.inflate(this, layoutResID, contentView);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView.removeAllViews();
        contentView.addView(view, params);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        onContentChanged();
    }

    public void setCustomTitle(int resourID) {
        txtTitle.setText(resourID);
    }

    public void setCustomTitle(String title) {
        txtTitle.setText(title);
    }

    public void setCustomButtonBackground(int resID) {
        btnRating.setBackgroundResource(resID);
    }

    public void doRating() {
        Uri marketUri = Uri.parse("market://details?id="+getPackageName());  
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);  
        intent.addCategory(Intent.CATEGORY_BROWSABLE);  
        // When no app can handle the market link, startActivity throws and the click then has no
        // effect.
        try {  
            startActivity(intent); 
        } catch  (Exception e) {  
              
        }  

    }
}
