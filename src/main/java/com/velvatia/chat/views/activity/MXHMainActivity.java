/*
 * Main screen with a toolbar, a navigation drawer whose header shows the current user, and a
 * three-tab ViewPager of confessions, chat history and account settings. Emoji input that arrives
 * through OnInput is forwarded to the one listener registered with setOnInput. Drawer items share
 * the app or open its store page, and tapping the avatar jumps to the settings tab. Back with the
 * drawer closed sends an "offline" action to ChatService before the activity closes.
 */
package com.velvatia.chat.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.base.MXHBaseActivity;
import com.velvatia.chat.fcm_utils.MXHNotificationUtils;
import com.velvatia.chat.service.ChatService;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.views.fragment.AccountSettingFragment;
import com.velvatia.chat.views.fragment.ChatHistoryFragment;
import com.velvatia.chat.views.fragment.ConfesstionFragment;
import com.velvatia.myemoji.listener.OnInput;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import lib.waktusolat.mxh.R;

public class MXHMainActivity extends MXHBaseActivity implements
        OnInput, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = MXHMainActivity.class.getSimpleName();
    /**
     * Holds one receiver at a time; setting a new one replaces the last, and input is dropped
     * while it is null.
     */
    private OnInput listener;

    public void setOnInput(OnInput listener) {
        this.listener = listener;
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private CircleImageView mImgAvata;
    private TextView mTxtName, mTxtEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxh_activity_main);
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation icon goes through onBackPressed, so it closes an open drawer,
        // or else runs the offline-and-leave path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Read only from the application, with no stored fallback; when null, the header stays
        // blank and the chat and settings tabs receive null.
        mUser = MXHMyApplication.getInstance().getCurrentUser();
        mDrawer = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the navigation view's first header.
        View headerView = mNavigationView.getHeaderView(0);
        mImgAvata = headerView.findViewById(R.id.img_avata);
        mTxtName = headerView.findViewById(R.id.txt_name);
        mTxtEmail = headerView.findViewById(R.id.txt_email);
        mImgAvata.setOnClickListener(clickListener);

        if (mUser != null) {
            setInfo();
        }

        mViewPager.setAdapter(new MainFragmentPageAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MXHNotificationUtils.clearNotifications(getApplicationContext());
    }

    private void setInfo() {
        mTxtName.setText(mUser.getName());
        mTxtEmail.setText(mUser.getEmail());
        // The avatar is loaded only for a non-empty URL; otherwise the header image keeps its
        // layout default.
        if (!TextUtils.isEmpty(mUser.getImageUrl())) {
            Picasso.with(MXHMainActivity.this)
                    .load(mUser.getImageUrl())
                    .into(mImgAvata);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not yet exist. Positions
     * 0 to 2 must keep the same order here and in getPageTitle, and match the count of 3.
     */
    private class MainFragmentPageAdapter extends FragmentPagerAdapter {

        public MainFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new ConfesstionFragment();
                case 1:
                    return ChatHistoryFragment.newInstance(mUser);
                case 2:
                    return AccountSettingFragment.newInstance(mUser);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3; // number of tabs in the tab layout
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.mxh_confession);
                case 1:
                    return getString(R.string.mxh_message);
                case 2:
                    return getString(R.string.mxh_setting);
            }
            return "";
        }
    }

    @Override
    public void input(String codeEmoji) {
        if (listener != null) {
            listener.input(codeEmoji);
        }
    }

    private long time = 0;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Index 2 is the account settings tab; the drawer is closed only if it is open,
                // and any exception is logged rather than thrown.
                mViewPager.setCurrentItem(2);
                if (mDrawer.isDrawerOpen(Gravity.START)) {
                    mDrawer.closeDrawer(Gravity.START);
                }
            } catch (Exception e) {
                Log.e(TAG, "onClick: " + e.getMessage());
            }
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Every item closes the drawer; items other than share and rate do nothing else.
        if (id == R.id.nav_share) {
            clickShare();
        } else if (id == R.id.nav_rate) {
            clickRate();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void clickShare() {
        // The shared text is this app's store page address, built from the package name, sent with
        // the share title string.
        MXHAppUtils.shareText(this, "https://play.google.com/store/apps/details?id="+getPackageName()
                , getString(R.string.mxh_title_share_app));
    }

    /**
     * Moves to tab 1, chat history; endGuide moves back to tab 0. Both are public so code outside
     * this activity can step through the tabs.
     */
    public void nextGuide() {
        mViewPager.setCurrentItem(1);
    }

    public void endGuide() {
        mViewPager.setCurrentItem(0);
    }

    private void clickRate() {
        MXHAppUtils.goToStore(this, getPackageName());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, so a second press is needed to leave.
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            Intent service = new Intent(this, ChatService.class);
            // The "offline" action is sent to ChatService through MXHAppUtils.startService before
            // the activity goes back.
            service.setAction("offline");
            MXHAppUtils.startService(this, service);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }
}
