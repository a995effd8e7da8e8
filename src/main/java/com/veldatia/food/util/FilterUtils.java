/*
 * Supplies the fixed set of local image filters, pairing each display label with a
 * GPUImageFilterTools filter type, through a lazily created singleton.
 */
package com.veldatia.food.util;

import com.veldatia.food.model.FilterEffect;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {
    private static FilterUtils mInstance;

    private FilterUtils() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each creating one.
     */
    public static FilterUtils getInst() {

        if (mInstance == null) {
            synchronized (FilterUtils.class) {
                if (mInstance == null) {
                    mInstance = new FilterUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * Builds a new list on every call, so callers may change it freely; the order is kept as
     * listed, with the unfiltered NORMAL entry first, and there are fourteen entries in total.
     */
    public List<FilterEffect> getLocalFilters() {
        List<FilterEffect> list = new ArrayList<>();
        list.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL, 0));
        list.add(new FilterEffect("马卡龙", GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        list.add(new FilterEffect("舒芙蕾", GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        list.add(new FilterEffect("布朗尼", GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        list.add(new FilterEffect("华夫", GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        list.add(new FilterEffect("司康", GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));
        list.add(new FilterEffect("戚风", GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));
        list.add(new FilterEffect("苹果派", GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        list.add(new FilterEffect("朱古力", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        list.add(new FilterEffect("玛奇朵", GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        list.add(new FilterEffect("蓝莓芝士", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        list.add(new FilterEffect("提拉米苏", GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        list.add(new FilterEffect("牛奶布丁", GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        list.add(new FilterEffect("芒果慕斯", GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        return list;
    }
}
