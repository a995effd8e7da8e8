/*
 * Lets a list item say whether a pinned tag is shown and give that tag's text.
 */
package com.veldatia.food.new_app.account.widget.citypicker.suspension;

public interface ISuspensionInterface {
    //是否显示 悬停tag + 布局
    boolean isShowSuspension();

    String getSuspensionTag();
}
