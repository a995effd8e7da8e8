package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean;

/**
 * An indexed item whose text (getTarget) is turned into pinyin for sorting and for its initial.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * The text to sort and index by.
     */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }
}
