/*
 * Self-contained emoji keyboard widget: inflates its layout into itself, builds a tabbed pager
 * with one FragmentEmoji page per entry of AppContraint.emojiResource using the activity's support
 * fragment manager, and relays backspace clicks to an OnBackspacePress listener. Because the pager
 * is wired in the constructor, the view must be created with a FragmentActivity context. show and
 * hide only toggle visibility.
 */
package com.velvatia.myemoji;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velvatia.myemoji.listener.OnBackspacePress;

public class KeyBoardView extends LinearLayout {

    private static final String TAG = KeyBoardView.class.getSimpleName();

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageButton mBtnBackspace;
    private Context mContext;

    private OnBackspacePress onBackspacePress;

    public void setOnBackspacePress(OnBackspacePress onBackspacePress) {
        this.onBackspacePress = onBackspacePress;
    }

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * backSpaceListener is a field initializer, which runs after super returns and before this
     * body, so it is already set when initView attaches it.
     */
    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater no child views are looked up and all view fields stay null.
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.mxh_keyboard_layout, this);
            mViewPager = view.findViewById(R.id.viewpager);
            mTabLayout = view.findViewById(R.id.tablayout);

            setUpViewPager();

            mBtnBackspace = view.findViewById(R.id.btn_backspace);

            mBtnBackspace.setOnClickListener(backSpaceListener);

        }
    }


    private OnClickListener backSpaceListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onBackspacePress != null) {
                onBackspacePress.onBackspace();
            }
        }
    };


    private void setUpViewPager() {
        // Linking the tabs before setting the adapter lets TabLayout create one tab per page once
        // the adapter arrives, so the icon loop below sees emojiResource.length tabs.
        mTabLayout.setupWithViewPager(mViewPager);

        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        MyFragmentPageAdapter myFragmentPageAdapter = new MyFragmentPageAdapter(fragmentManager);
        mViewPager.setAdapter(myFragmentPageAdapter);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Icons are picked by tab index, so iconAction must have an entry for every page.
            tab.setIcon(getResources().getDrawable(AppContraint.iconAction[i]));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch only hides the keyboard; the event still goes on to the default
        // handling.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            hide();
        }
        return super.onTouchEvent(event);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and later call getItem again, so each
     * call builds a fresh page from its position.
     */
    private class MyFragmentPageAdapter extends FragmentStatePagerAdapter {


        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return AppContraint.emojiResource.length;
        }

        @Override
        public Fragment getItem(int position) {

            return FragmentEmoji.newInstance(position);
        }


    }

}
