/*
 * Same emoji keyboard widget as KeyBoardView, except the pager is not set up during construction:
 * the owner must call setUpViewPager with any FragmentManager it chooses before any page or tab
 * icon appears, so the context need not be a FragmentActivity. Backspace clicks go to the
 * OnBackspacePress listener, and show and hide toggle visibility.
 */
package com.velvatia.myemoji;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

public class KeyBoardViewOnFragment extends LinearLayout {

    private static final String TAG = KeyBoardViewOnFragment.class.getSimpleName();

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageButton mBtnBackspace;
    private Context mContext;

    private OnBackspacePress onBackspacePress;

    public void setOnBackspacePress(OnBackspacePress onBackspacePress) {
        this.onBackspacePress = onBackspacePress;
    }

    public KeyBoardViewOnFragment(Context context) {
        this(context, null);
    }

    public KeyBoardViewOnFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The backspace listener field is initialised after super returns and before initView uses it.
     */
    public KeyBoardViewOnFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.mxh_keyboard_layout, this);
            mViewPager = view.findViewById(R.id.viewpager);
            mTabLayout = view.findViewById(R.id.tablayout);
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


    /**
     * Call once the view exists; calling again installs a new adapter on the same pager with the
     * given manager. The tabs are linked first so they are created from the adapter when it is
     * set, one per emojiResource entry, which the icon loop relies on.
     */
    public void setUpViewPager(FragmentManager fragmentManager) {
        mTabLayout.setupWithViewPager(mViewPager);

        MyFragmentPageAdapter myFragmentPageAdapter = new MyFragmentPageAdapter(fragmentManager);
        mViewPager.setAdapter(myFragmentPageAdapter);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // iconAction is indexed by tab position and needs an entry for every page.
            tab.setIcon(getResources().getDrawable(AppContraint.iconAction[i]));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches hide the view and are still passed to the default handler.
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
     * Pages are rebuilt on demand by getItem from their position, since FragmentStatePagerAdapter
     * can drop off-screen fragments and keep only their saved state.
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
