/*
 * Wraps each subclass layout in a shared base layout that has a toolbar, and passes permission
 * results on to PermissionUtils. A subclass calls setContentView as usual, its layout is inflated
 * into the basecontent frame, and the toolbar becomes the action bar, with its navigation icon
 * acting as back.
 */
package com.daltalor.mylibrary;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NewBaseActivity extends MyBaseActivityWithAds{



    /**
     * Stays null until setContentView has run.
     */
    public Toolbar toolbar;
    @Override
    public void setContentView(int layoutResID) {
        // Your base layout here
        super.setContentView(R.layout.activity_base);
        ViewGroup contentFrameLayout = findViewById(R.id.basecontent);
        // attachToRoot is false, so the view is added on the next line with explicit match-parent
        // params.
        View parentView = LayoutInflater.from(this).inflate(layoutResID, contentFrameLayout, false);
        contentFrameLayout.addView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends results only to PermissionUtils and does not call super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        PermissionUtils.get(this).onRequestPermissionResult(permissions, grantResults);
    }
}
