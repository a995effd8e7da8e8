// Stand-in for com.flyco.tablayout.listener.CustomTabEntity (FlycoTabLayout 2.x, not served for
// the support library): the title and icons of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
