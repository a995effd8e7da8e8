// Stand-in for com.flyco.tablayout.CommonTabLayout (FlycoTabLayout 2.x, not served for the support
// library): tabs with icons, each showing its fragment in the given container and hiding the others.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Adds every fragment to the container in one transaction. On each tab change it swaps the icons
 * and shows only the current tab's fragment. Unlike the published layout, no indicator is drawn.
 */
public class CommonTabLayout extends TabRow {

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment>        mFragments;
    private FragmentManager            mFragmentManager;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mTabEntities = new ArrayList<>(tabEntities);
        mFragments = fragments;
        mFragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerViewId, fragment);
        }
        ft.commit();
        CharSequence[] titles = new CharSequence[mTabEntities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mTabEntities.get(i).getTabTitle();
        }
        mCurrentTab = 0;
        setTitles(titles);
    }

    @Override
    void showCurrent() {
        super.showCurrent();
        for (int i = 0; i < getChildCount() && i < mTabEntities.size(); i++) {
            CustomTabEntity entity = mTabEntities.get(i);
            int icon = i == mCurrentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == mCurrentTab) {
                    ft.show(mFragments.get(i));
                } else {
                    ft.hide(mFragments.get(i));
                }
            }
            ft.commit();
        }
    }
}
