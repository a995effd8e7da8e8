/*
 * Parses one ingredient analysis result from JSON and picks a listener callback: an empty page, a
 * result with no flagged ingredients, or a result with some. setData records which of the last two
 * applied in hasIngredients, and callers read it back through hasIngredients(). Every parsed
 * result also has its three category counts passed to
 * SensorsIngredientsAnalyzeResult.saveCheckResult.
 */
package com.veldatia.food.ui.ingredient.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.veldatia.food.helper.BaseHelper;
import com.veldatia.food.model.UploadHistoryList;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ListUtil;

public class AnalysisResultsHelper extends BaseHelper {
    private IAnalysisResultListener mIAnalysisResultListener;
    /**
     * Starts true, so it reads true before any result is parsed, and the empty-view paths never
     * change it.
     */
    private boolean hasIngredients = true;

    public interface IAnalysisResultListener {
        /**
         * 展示没有添加的成分数据
         */
        void noAddedIngredients(String thumb);

        void addIngredients(UploadHistoryList.DataBean dataBean);

        /**
         * 展示空数据页面
         */
        void emptyView();

        /**
         * 首次进入提示分享图标
         */
        void firstShowShareTip();
    }

    public AnalysisResultsHelper(Activity mActivity, IAnalysisResultListener IAnalysisResultListener) {
        super(mActivity);
        mIAnalysisResultListener = IAnalysisResultListener;
    }

    public boolean hasIngredients() {
        return hasIngredients;
    }

    /**
     * emptyTxt carries the serialized DataBean. An isEmptyView flag, blank text or a null parse
     * result each end in emptyView(). With no listener set, nothing runs, not even the count
     * saving.
     */
    public void setData(boolean isEmptyView, String emptyTxt) {
        if (null != mIAnalysisResultListener) {
            if (isEmptyView) {
                mIAnalysisResultListener.emptyView();
            } else if (TextUtils.isEmpty(emptyTxt)) {
                mIAnalysisResultListener.emptyView();
            } else {
                UploadHistoryList.DataBean dataBean = FastJsonUtils.fromJson(emptyTxt,
                        UploadHistoryList.DataBean.class);
                if (dataBean == null) {
                    mIAnalysisResultListener.emptyView();
                    return;
                }
                // The result counts as having no added ingredients only when the sugar, additives
                // and trans fat lists are all empty; one non-empty list leads to addIngredients.
                if (ListUtil.isEmpty(dataBean.getSugar().getContent()) &&
                        ListUtil.isEmpty(dataBean.getAdditives().getContent()) &&
                        ListUtil.isEmpty(dataBean.getTfas().getContent())) {
                    hasIngredients = false;
                    mIAnalysisResultListener.noAddedIngredients(dataBean.getThumb());
                } else {
                    if (null != mIAnalysisResultListener) {
                        hasIngredients = true;
                        mIAnalysisResultListener.addIngredients(dataBean);
                    }
                }

                // Runs after both parsed outcomes, passing the counts in the order sugar, trans
                // fats, additives.
                SensorsIngredientsAnalyzeResult.saveCheckResult(dataBean.getSugar().getCount(),
                        dataBean.getTfas().getCount(), dataBean.getAdditives().getCount());
            }
        }
    }
}
