/*
 * Shows the smart-nutrition status strip and routes taps on it. setStatus stores the server's
 * analysis info and picks one of three looks: not activated, activated but not yet evaluated, or
 * evaluated with the nutrition package name shown. setNoLogin gives the not-activated look without
 * touching the stored info. The container and three children share onClick, which sends logged-out
 * users to phone login and otherwise opens SmartAnalysisPayActivity with one of two URLs; every
 * tap is tracked exactly once, either on an early return or at the end.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.R;
import com.veldatia.food.SmartAnalysisPayActivity;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *<p>描述：智能膳食顶部状态一栏</p>
 */
public class FoodSmartAnalysisView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTvProgram, mTvStatusTip, mTvFood;
    private ImageView mIvRightArrow;
    private LinearLayout mLlContent;
    /**
     * Last non-null data passed to setStatus; null until then, and a later null argument does not
     * clear it. onClick uses it for the paid event and to decide whether three of the four targets
     * respond.
     */
    private SmartNutritionAnalysis.SmartAnalysisInfo analysisInfo;

    public FoodSmartAnalysisView(@NonNull Context context) {
        this(context, null);
    }

    public FoodSmartAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodSmartAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();

    }

    private void initViews() {

        // Inflating with this as root attaches the layout under the FrameLayout, so children can
        // be found from either the returned view or this.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_food_smart_analysispay, this);
        mTvProgram = (TextView) view.findViewById(R.id.tv_program);
        mTvFood = (TextView) view.findViewById(R.id.tv_food);
        mTvStatusTip = (TextView) view.findViewById(R.id.tv_status_tip);
        mIvRightArrow = (ImageView) view.findViewById(R.id.iv_right);
        mLlContent = (LinearLayout) findViewById(R.id.ll_smart_content);
        mLlContent.setOnClickListener(this);
        mTvProgram.setOnClickListener(this);
        mIvRightArrow.setOnClickListener(this);
        mTvFood.setOnClickListener(this);

    }


    private void clickButton() {
        // Opens the recipe-list page; reached from the container, the program label and the arrow.
        SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_ANALYSIS_RECIPE_LIST);
    }

    /**
     * 设置初始状态
     */


    public void setStatus(SmartNutritionAnalysis analysis) {
        // A null response, or one without data, falls back to the not-activated look.
        if (analysis != null && analysis.data != null) {
            analysisInfo = analysis.data;
            if (analysis.data.isPay()) {  //已经开通智能营养师
                pay(analysis.data);
            } else {
                noPay();
            }
        } else {
            noPay();
        }
    }

    private void pay(SmartNutritionAnalysis.SmartAnalysisInfo analysisInfo) {
        boolean isEvaluation;
        // Only has_evaluated decides the look: when it is false, both the
        // need_completed_evaluation branch and the final branch lead to the not-evaluated look.
        if (analysisInfo.has_evaluated) {
            isEvaluation = true;
        } else if (analysisInfo.need_completed_evaluation) {
            isEvaluation = false;
        } else {
            isEvaluation = false;
        }
        if (isEvaluation) {
            evaluation(analysisInfo);
        } else {
            unEvaluation();
        }
    }


    private void noPay() {
        // Not activated: shows the action label and tip, hides the package name and arrow;
        // setNoLogin produces the same state.
        mTvProgram.setText("开通");
        mTvFood.setVisibility(GONE);
        mTvProgram.setVisibility(VISIBLE);
        mTvStatusTip.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvStatusTip.setText("开通智慧营养师，获取更强大的饮食功能");
    }

    //已评测 显示营养方案
    private void evaluation(SmartNutritionAnalysis.SmartAnalysisInfo analysisInfo) {
        // The label text is set but the label is then hidden; only the package name and arrow stay
        // visible.
        mTvProgram.setText("主页");
        mTvStatusTip.setVisibility(GONE);
        mTvProgram.setVisibility(GONE);
        mTvFood.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(VISIBLE);
        mTvFood.setText(analysisInfo.nutrition_package);
    }

    //待评测  显示待评测状态
    private void unEvaluation() {
        mTvProgram.setText("待评测");
        mTvProgram.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvFood.setVisibility(GONE);
        mTvStatusTip.setVisibility(VISIBLE);
        mTvStatusTip.setText("已开通智慧营养师功能，赶快评测吧");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The paid event is sent before any routing, so it fires for every target, logged in or
        // not, whenever the stored info says paid.
        if (analysisInfo != null && analysisInfo.isPay()) {
            SensorsUtils.app_food_item_ck("pixiu");
        }

        // The container opens the recipe list for any logged-in user, even before setStatus has
        // supplied info.
        if (view.getId() == R.id.ll_smart_content) {
            //大的容器
            if (!AccountUtils.isLogin()) {
                AppRouter.Companion.toPhoneLoginActivity(mContext);
            } else {
                clickButton();
            }
        } else if (view.getId() == R.id.tv_program) {
            if (AccountUtils.isLogin()) {
                if (analysisInfo == null) {
                    // Returning early skips the final tracking call, so the click is tracked here
                    // instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                clickButton();
            } else {
                AppRouter.Companion.toPhoneLoginActivity(mContext);
            }
        } else if (view.getId() == R.id.tv_food) {
            if (AccountUtils.isLogin()) {
                if (analysisInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The package name opens the pay-analysis page rather than the recipe list.
                checkAnalysisPayStatus();
            } else {
                AppRouter.Companion.toPhoneLoginActivity(mContext);
            }
        } else if (view.getId() == R.id.iv_right) {
            if (AccountUtils.isLogin()) {
                if (analysisInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                clickButton();
            } else {
                AppRouter.Companion.toPhoneLoginActivity(mContext);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void checkAnalysisPayStatus() {
        if (analysisInfo != null) {
            if (analysisInfo.isPay()) {
                // Both branches open the same pay-analysis URL, so the paid flag does not change
                // the target.
                SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_PAY_SMART_ANALYSIS);
            } else {
                SmartAnalysisPayActivity.start(mContext, DietitianUrlUtils.URL_PAY_SMART_ANALYSIS);
            }
        }
    }

    public void setNoLogin() {
        mTvProgram.setText("开通");
        mTvProgram.setVisibility(VISIBLE);
        mIvRightArrow.setVisibility(GONE);
        mTvStatusTip.setVisibility(VISIBLE);
        mTvFood.setVisibility(GONE);
        mTvStatusTip.setText("开通智慧营养师，获取更强大的饮食功能");
    }
}
