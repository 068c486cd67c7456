/*
 * Activity hosting the Hijri calendar screen. It binds the toolbar and its description view with
 * ButterKnife and makes the toolbar the action bar. The title comes from
 * MyGlobal.getDichSangTiengChonTuTiengAnh, and the navigation icon acts as back.
 * getToolbarDescription hands fragments the text view where they write the day summary.
 */
package com.zenvavio.hijri;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.lorrilor.MyGlobal;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltalor.mylibrary.MyBaseActivityWithAds;

import minevia.quranandmuslim_malay.R;

public class HijriMainActivity extends MyBaseActivityWithAds {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_description)
    TextView toolbarDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hijri_layout_main);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        setTitle(MyGlobal.getDichSangTiengChonTuTiengAnh("Hijri Calendar"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public TextView getToolbarDescription() {
        return toolbarDescription;
    }

}
