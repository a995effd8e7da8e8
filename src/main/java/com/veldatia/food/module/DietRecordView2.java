/*
 * Shows today's eaten calories against the user's target, the amount left or exceeded, and
 * carbohydrate, protein and fat rows as current/max grams. loadData either draws the logged-out
 * placeholder or makes the texts visible and starts a chain. In that chain the profile request
 * stores the target in mTargetCalory, and only then are today's eatings requested and rendered by
 * setDataView. Because setEatView reads mTargetCalory, that order must stay. setNoLoginView hides
 * the texts that showView makes visible again, and it is also the fallback when the eatings
 * response cannot be parsed.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.DietFoodEatingResp;
import com.veldatia.food.model.User;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.Date;

import org.json.JSONObject;

/**
 * 今天已记录
 */
public class DietRecordView2 extends FrameLayout {

    private Context mContext;
    /**
     * Today as yyyy-MM-dd, set at each loadData and used for the eatings request.
     */
    private String mDate;
    private TextView mTvEat, mTvTotal, mTvRemain;
    private TextView mTvTs, mTvDbz, mTvZf;
    private NutritionRatioView mRvTs, mRvDbz, mRvZf, mRvTop;
    /**
     * Set from the profile before the eatings request starts; it is 0 until the first profile
     * arrives.
     */
    private int mTargetCalory;

    public DietRecordView2(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietRecordView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext)
                .inflate(R.layout.view_food_diet_record, this);
        mTvEat = (TextView) findViewById(R.id.tv_eat);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvRemain = (TextView) findViewById(R.id.tv_remain);

        mTvTs = (TextView) findViewById(R.id.tv_ts);
        mTvDbz = (TextView) findViewById(R.id.tv_dbz);
        mTvZf = (TextView) findViewById(R.id.tv_zf);

        mRvTs = (NutritionRatioView) findViewById(R.id.nrv_ts);
        mRvDbz = (NutritionRatioView) findViewById(R.id.nrv_dbz);
        mRvZf = (NutritionRatioView) findViewById(R.id.nrv_zf);
        mRvTop = (NutritionRatioView) findViewById(R.id.nrv_top);
    }

    private void initDate() {
        mDate = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
    }

    public void loadData() {
        // The date is taken on every load, so a load after midnight asks for the new day.
        initDate();
        if (!AccountUtils.isLogin()) {
            setNoLoginView();
        } else {
            showView();
        }
    }

    /**
     * Parses the eatings JSON; a null result falls back to the placeholder instead of drawing
     * figures.
     */
    private void setDataView(JSONObject object) {
        DietFoodEatingResp dietFoodEatingResp = FastJsonUtils.fromJson(object.toString(),
                DietFoodEatingResp.class);
        if(dietFoodEatingResp ==null){
            setNoLoginView();
        }else{
            setEatView(dietFoodEatingResp);
            DietFoodEatingResp.NurtiDashDataBean ndd = dietFoodEatingResp.nurti_dash_data;
            if (ndd != null) {
                // The three rows are filled only when all three nutrients are present; otherwise
                // they keep their previous text.
                if (ndd.carbohydrate != null && ndd.fat != null && ndd.protein != null) {
                    // Current amounts are rounded to whole grams, so 45.6 of a 250 maximum shows
                    // "46/250克".
                    long ts = Math.round(ndd.carbohydrate.current);
                    int ts_max = ndd.carbohydrate.max;
                    mTvTs.setText(ts + "/" + ts_max + "克");
                    mRvTs.setPercentage(ts, ts_max);

                    long zs = Math.round(ndd.fat.current);
                    int zs_max = ndd.fat.max;
                    mTvZf.setText(zs + "/" + zs_max + "克");
                    mRvZf.setPercentage(zs, zs_max);

                    long dbz = Math.round(ndd.protein.current);
                    int dbz_max = ndd.protein.max;
                    mTvDbz.setText(dbz + "/" + dbz_max + "克");
                    mRvDbz.setPercentage(dbz, dbz_max);
                }
            }
        }
    }

    private void setEatView(DietFoodEatingResp dietFoodEatingResp) {
        // Sum of calories over both the data entries and the diet photo entries, kept in an int.
        int total = 0;
        for (DietFoodEatingResp.DataBean data : dietFoodEatingResp.data) {
            total += data.calory;
        }
        for (DietFoodEatingResp.DietPhotosBean diet_photos : dietFoodEatingResp.diet_photos) {
            total += diet_photos.calory;
        }
        mTvEat.setText(String.valueOf(total));
        // Colors are reset to orange on every call, so a red left by an earlier overrun does not
        // persist.
        mTvEat.setTextColor(Color.parseColor("#FE8D49"));
        // With a target of 2000 this reads "/2000千卡" beside the eaten total.
        mTvTotal.setText("/" + mTargetCalory + "千卡");
        long remain = mTargetCalory - total;
        mRvTop.setFrontColor(Color.parseColor("#FE8D49"));
        // No intake hides the remainder but keeps its space. Example: target 2000 and total 2300
        // give remain -300, shown as "超过300千卡" in red, while total 1500 shows "剩余500千卡".
        if (total == 0) {
            mTvRemain.setVisibility(INVISIBLE);
        } else if (remain >= 0) {
            mTvRemain.setVisibility(VISIBLE);
            mTvRemain.setText("剩余" + remain + "千卡");
        } else {
            mTvRemain.setVisibility(VISIBLE);
            mTvRemain.setText("超过" + Math.abs(remain) + "千卡");
            mRvTop.setFrontColor(Color.parseColor("#FF5F44"));
            mTvEat.setTextColor(Color.parseColor("#FF5E44"));
        }
        mRvTop.setPercentage(total, mTargetCalory);
    }

    /**
     * Only mTvTotal is checked for null; the other views are used as found.
     */
    public void setNoLoginView() {
        if (mTvTotal != null) {
            mTvEat.setVisibility(VISIBLE);
            // Hides the total, remainder and nutrient texts, leaving only the eaten text, which
            // shows "? 千卡".
            mTvTotal.setVisibility(GONE);
            mTvRemain.setVisibility(GONE);

            mTvTs.setVisibility(GONE);
            mTvDbz.setVisibility(GONE);
            mTvZf.setVisibility(GONE);

            mTvEat.setText("? 千卡");

            mRvTop.setFrontColor(Color.parseColor("#FE8D49"));
            mRvTop.setPercentage(0, 1);
            mRvTs.setPercentage(0, 1);
            mRvZf.setPercentage(0, 1);
            mRvDbz.setPercentage(0, 1);
        }
    }

    /**
     * Reverses the hiding done by setNoLoginView and blanks the eaten figure until data arrives.
     */
    private void showView() {
        mTvEat.setVisibility(VISIBLE);
        mTvTotal.setVisibility(VISIBLE);
        mTvRemain.setVisibility(VISIBLE);

        mTvTs.setVisibility(VISIBLE);
        mTvDbz.setVisibility(VISIBLE);
        mTvZf.setVisibility(VISIBLE);

        mTvEat.setText("");
        getData();
    }

    private void getData() {
        // The eatings request is nested in this callback, so it runs only after a profile with a
        // user was parsed.
        BooheeClient.build("record")
                .get("/api/v1/users/profile", new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A response without "profile" gives an empty string, and then no user
                        // is parsed.
                        User user = User.parse(object.optString("profile"));

                        // Without a parsed user nothing further happens, and the eaten figure
                        // stays blank after showView.
                        if (user != null) {
                            // The parsed user is handed to AccountUtils before its target calories
                            // are copied.
                            AccountUtils.setUser(user);
                            mTargetCalory = user.target_calory;
                            //获取饮食详情
                            Api.getEatings(mDate, mContext, new JsonCallback(mContext) {
                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    setDataView(object);
                                }
                            });
                        }
                    }
                }, mContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
