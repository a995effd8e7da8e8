/*
 * sortSourceDatas is the entry point: it runs convert, then fillIndexTag, then sorts the list in
 * place. getSortedIndexDatas then reads the tags back in sorted order. The helper keeps no state
 * of its own; the pinyin and tag are written into each bean. Every method returns this for
 * chaining, and beans whose isNeedToPinyin is false are skipped by conversion and tagging.
 */
package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.helper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns each item's text into pinyin (Chinese characters become their pinyin in capitals, other
 * characters stay), tags it with the pinyin's first letter (or "#" when that is not A-Z), sorts
 * the items by pinyin with the "#" group last, and lists the tags in that order.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    public static final String OTHER_TAG = "#";

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> data) {
        if (data == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : data) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            // A null target is treated as empty, which yields empty pinyin and later the "#" tag.
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            // Converted one character at a time, so non-Chinese text such as "Chad" is kept as is.
            for (int i = 0; i < target.length(); i++) {
                char c = target.charAt(i);
                pinyin.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c) : String.valueOf(c));
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String pinyin = bean.getBaseIndexPinyin();
            // Only the first character is uppercased: "chad" gives "C", "1st" gives "1", which
            // becomes "#", and empty pinyin gives "", which also becomes "#".
            String initial = pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
            bean.setBaseIndexTag(initial.matches("[A-Z]") ? initial : OTHER_TAG);
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> data) {
        if (data == null || data.isEmpty()) {
            return this;
        }
        convert(data);
        fillIndexTag(data);
        Collections.sort(data, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                // If either item skips pinyin the pair compares as equal.
                if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) {
                    return 0;
                }
                boolean aOther = OTHER_TAG.equals(a.getBaseIndexTag());
                boolean bOther = OTHER_TAG.equals(b.getBaseIndexTag());
                // Puts the "#" group after every letter: comparing "#" with "A" returns 1, so the
                // "A" item comes first.
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                // Inside the same side of the split, order is by pinyin ignoring case; the pinyin
                // is non-null here because convert has just set it.
                return a.getBaseIndexPinyin().compareToIgnoreCase(b.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> data, List<String> tags) {
        if (data == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : data) {
            String tag = bean.getBaseIndexTag();
            // tags must be a non-null list. Tags are appended in data order, so after sorting they
            // run A..Z and then "#". The contains check drops duplicates, and untagged items are
            // skipped.
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return this;
    }
}
