package com.veldatia.food.new_app.account.model.city;

import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A country of the area-code picker; the index bar sorts and groups by the pinyin of its name.
 */
public class CityBean extends BaseIndexPinyinBean implements Serializable {
    public String countryName;
    public String countryCode;
    public String phoneCode;

    @Override
    public String getTarget() {
        return countryName;
    }
}
