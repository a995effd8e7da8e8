/*
 * Shows today's eaten calories per meal in a bar, plus how many calories remain or were exceeded.
 * When AccountUtils reports a login, loadData requests the daily analysis for today. That callback
 * then requests the user profile and passes it the analysis, or null. The profile callback draws
 * either the meal bar and the remaining figure or, without a usable analysis, the target calories
 * and an empty bar. loadData leaves a logged-out view unchanged, and setNoLogin draws the
 * placeholder.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.bean.LocalCalorieDistribution;
import com.veldatia.food.model.DietRecordBean;
import com.veldatia.food.model.UserProfile;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.DietRecordBar;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 今天已记录
 */
public class DietRecordView extends FrameLayout {

    private Context mContext;
    private DietRecordBar mDietRecordBar;
    /**
     * Today as yyyy-MM-dd, refreshed at each loadData and sent as record_date.
     */
    private String mDate;
    private TextView tvTag;
    private TextView tvCalorieStatus;
    private TextView tvCalorie;

    public DietRecordView(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Every constructor ends here, so the layout is inflated and its views looked up once per
        // instance.
        initViews();
    }

    /**
     * Formats the current local date.
     */
    private void initDate() {
        Calendar now = Calendar.getInstance();
        mDate = DateFormatUtils.date2string(now.getTime(), "yyyy-MM-dd");
    }

    private void initViews() {
        LayoutInflater.from(mContext)
                .inflate(R.layout.view_food_analysis, this);
        mDietRecordBar = (DietRecordBar) findViewById(R.id.diet_bar);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvCalorieStatus = (TextView) findViewById(R.id.tv_calorie_status);
        tvCalorie = (TextView) findViewById(R.id.tv_calorie);
    }

    public void setSmartAnalysisTag(boolean show) {
        if (tvTag != null) {
            // GONE rather than INVISIBLE, so a hidden tag takes no space.
            tvTag.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void loadData() {
        // The date is taken on every load, so a load after midnight asks for the new day.
        initDate();
        if (AccountUtils.isLogin()) {
            JsonParams params = new JsonParams();
            params.put("record_date", mDate);

            // The profile request starts only from this ok callback, so the two requests run in
            // order, and nothing changes if ok is never called.
            BooheeClient.build("record").get("/api/v3/analysis/daily",
                    params, new JsonCallback(mContext) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            DietRecordBean response = DietRecordBean.parse(object.toString(), DietRecordBean.class);
                            // An unparsable or unsuccessful analysis still leads to the profile
                            // request, with null, which selects the fallback of showing the target
                            // calories.
                            if (response == null || !response.success) {
                                getUserProfile(null);
                                return;
                            }
                            getUserProfile(response);
                        }
                    }, mContext);
        }
    }

    private void getUserProfile(final DietRecordBean dietRecordBean) {
        BooheeClient.build("record")
                .get("/api/v1/users/profile", new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        UserProfile userProfile = UserProfile.parse(object.toString(), UserProfile.class);
                        if (dietRecordBean != null && dietRecordBean.success) {
                            // Items are read by position as breakfast, lunch, dinner and snack;
                            // with fewer than four, nothing on screen is updated.
                            if (ListUtil.getSize(dietRecordBean.data.diets.items) >= 4) {
                                LocalCalorieDistribution item = new LocalCalorieDistribution();
                                item.breakfastCalory = dietRecordBean.data.diets.items.get(0).value_1;
                                item.lunchCalory = dietRecordBean.data.diets.items.get(1).value_1;
                                item.dinnerCalory = dietRecordBean.data.diets.items.get(2).value_1;
                                item.snackCalory = dietRecordBean.data.diets.items.get(3).value_1;
                                mDietRecordBar.setData(item, dietRecordBean.data.calory_summary.budget);
                                // Needs a positive budget and a parsed profile; otherwise the bar
                                // updates, but the status and number keep their old text.
                                if (dietRecordBean.data.calory_summary.budget > 0 && userProfile != null) {
                                    // Target minus eaten plus 90% of activity calories, cut toward
                                    // zero. Example: target 1800, eaten 2000 and activity 100 give
                                    // -110, so the status reads "多吃了" and 110 is shown.
                                    int temp = (int) ((userProfile.profile.target_calory - dietRecordBean.data.calory_summary.value + dietRecordBean.data.activity_calory * 0.9));
                                    if (temp < 0) {
                                        tvCalorieStatus.setText("多吃了");
                                    } else {
                                        tvCalorieStatus.setText("还可吃");
                                    }
                                    temp = Math.abs(temp);
                                    tvCalorie.setText(String.format("%d", temp));
                                }
                            }
                        } else if (userProfile != null) {
                            // Fallback: the full target becomes the number, and the bar gets an
                            // empty distribution with a budget of 1; the status text is left
                            // unchanged.
                            tvCalorie.setText(String.format("%d", userProfile.profile.target_calory));
                            LocalCalorieDistribution item = new LocalCalorieDistribution();
                            mDietRecordBar.setData(item, 1);
                        }
                    }
                }, mContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setNoLogin() {
        // Returns quietly if any of these views was not found in the layout.
        if (tvCalorie == null || tvCalorieStatus == null || mDietRecordBar == null) {
            return;
        }
        // Placeholder: "还可吃", a question mark, and an all-zero distribution with a budget of 0.
        tvCalorieStatus.setText("还可吃");
        tvCalorie.setText("?");
        LocalCalorieDistribution item = new LocalCalorieDistribution();
        item.breakfastCalory = 0;
        item.lunchCalory = 0;
        item.dinnerCalory = 0;
        item.snackCalory = 0;
        mDietRecordBar.setData(item, 0);
    }
}
