package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.helper;

import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * IndexBar数据转化，比如排序，转化为拼音等
 */
public interface IIndexBarDataHelper {
    /**
     * 转化拼音
     *
     * @param data sourceData
     * @return IndexBarDataHelper
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> data);

    /**
     * 填充indexTag
     *
     * @param sourceDatas sourceData
     * @return IndexBarDataHelper
     */
    IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 给原始数据排序
     *
     * @param data sourceData
     * @return IndexBarDataHelper
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> data);

    /**
     * 获取索引后的数据和Tag
     *
     * @param data sourceData
     * @param tags 索引tag
     * @return IndexBarDataHelper
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> data, List<String> tags);
}
