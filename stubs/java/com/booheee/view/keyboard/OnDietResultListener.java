// Stand-in for com.booheee.view.keyboard.OnDietResultListener (the maker's diet keyboard library,
// not served by any registry): receives the amount, its calories and the chosen unit.
package com.booheee.view.keyboard;

public interface OnDietResultListener {
    void onResult(float amount, float calory, int unitId, String unitName);
}
