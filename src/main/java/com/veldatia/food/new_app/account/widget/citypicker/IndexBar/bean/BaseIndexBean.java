package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean;

import com.veldatia.food.new_app.account.widget.citypicker.suspension.ISuspensionInterface;

/**
 * An item of an indexed list: its index tag (a capital letter or "#") is the title of the group
 * it belongs to.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
