// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener (FlycoTabLayout 2.x, not served
// for the support library): told when a tab is tapped.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
