/*
 * Shows today's eaten calories, the recommended target, a remaining or excess figure with a
 * progress view, and carbohydrate, protein and fat rows. loadData first resets the colors, then
 * either draws the placeholder or starts the chain in getData. In that chain the profile request
 * sets mTargetCalory, and only then are today's eatings requested and passed to setDataView.
 * setEatView depends on that order because it reads mTargetCalory. setNoLoginView is also the
 * fallback when the eatings response cannot be parsed.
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

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

/**
 * 今天已记录
 */
public class DietRecordView3 extends FrameLayout {

    private Context mContext;
    private String mDate;
    private NumberView mTvEat, mTvRecommend;
    private RiseNumberTextView mTvRemain;
    private TextView mTvRemainTitle;
    private TextView mTvTs, mTvDbz, mTvZf;
    private NutritionRatioView mRvTs, mRvDbz, mRvZf;
    /**
     * Target calories from the profile; it is 0 until the first profile arrives, and while it is 0
     * the progress view is left alone.
     */
    private int mTargetCalory;
    private CircleProgressView cpv;

    public DietRecordView3(@NonNull Context context) {
        this(context, null);
    }

    public DietRecordView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietRecordView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_food_diet_record_3, this);
        cpv = (CircleProgressView) findViewById(R.id.cpv);
        mTvRecommend = (NumberView) findViewById(R.id.tv_recommend);
        mTvEat = (NumberView) findViewById(R.id.tv_eat);
        mTvRemainTitle = (TextView) findViewById(R.id.tv_remain_title);
        mTvRemain = (RiseNumberTextView) findViewById(R.id.tv_remain);

        mTvTs = (TextView) findViewById(R.id.tv_ts);
        mTvDbz = (TextView) findViewById(R.id.tv_dbz);
        mTvZf = (TextView) findViewById(R.id.tv_zf);

        mRvTs = (NutritionRatioView) findViewById(R.id.nrv_ts);
        mRvDbz = (NutritionRatioView) findViewById(R.id.nrv_dbz);
        mRvZf = (NutritionRatioView) findViewById(R.id.nrv_zf);
    }

    private void initDate() {
        mDate = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
    }

    public void loadData() {
        // Undoes the red colors an earlier overrun may have set before any new data is drawn;
        // skipped if either view is missing.
        if (mTvRemain != null && cpv!=null) {
            mTvRemain.setTextColor(Color.parseColor("#373D52"));
            cpv.setProgressColor(Color.parseColor("#FE8D49"));
            cpv.setProgressBackgroundColor(Color.parseColor("#33fe8d49"));
        }
        // The date is taken on every load, so a load after midnight asks for the new day.
        initDate();
        if (!AccountUtils.isLogin()) {
            setNoLoginView();
        } else {
            // No visibility is toggled here; the logged-in path goes straight to the requests.
            getData();
        }
    }

    /**
     * Parses the eatings JSON; a null result falls back to the placeholder.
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
                // Rows are filled only when all three nutrients are present; current amounts are
                // rounded, so 45.6 of 250 shows "46/250克".
                if (ndd.carbohydrate != null && ndd.fat != null && ndd.protein != null) {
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
        // Calories are summed as double and rounded once, so 300.2 and 449.9 give 750.1, shown as
        // 750.
        double sum = 0;
        for (DietFoodEatingResp.DataBean data : dietFoodEatingResp.data) {
            sum += data.calory;
        }
        for (DietFoodEatingResp.DietPhotosBean diet_photos : dietFoodEatingResp.diet_photos) {
            sum += diet_photos.calory;
        }
        long total = Math.round(sum);
        mTvEat.setText(String.valueOf(total));
        mTvRecommend.setText(String.valueOf(mTargetCalory));
        long remain = mTargetCalory - total;

        mTvRemain.setIntFormat();

        // Example: target 2000 and total 750 give remain 1250 under "剩余"; total 2500 gives remain
        // -500, shown as 500 under "超过" in red.
        if (remain >= 0) {
            mTvRemainTitle.setText("剩余");
            mTvRemain.withNumber(remain)
                    .start();
            // Skipped at target 0, because float division would give Infinity or NaN, which the
            // BigDecimal constructor rejects with NumberFormatException.
            if (mTargetCalory != 0) {
                // Float division is used because integer division would give 0 below the target;
                // 750/2000 = 0.375 rounds half up to 0.38.
                BigDecimal res = new BigDecimal((float) total / mTargetCalory);
                Float progress = res.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                cpv.setHasDg(false);
                cpv.setProgress(progress);
                cpv.start();
            }
        } else {
            mTvRemainTitle.setText("超过");
            mTvRemain.withNumber(Math.abs(remain))
                    .start();
            // The red text and darker progress color stay until the next loadData resets them.
            mTvRemain.setTextColor(Color.parseColor("#FF5E44"));
            cpv.setProgressColor(Color.parseColor("#EF4429"));
            cpv.setProgressBackgroundColor(Color.parseColor("#fe8d49"));
            if (mTargetCalory != 0) {
                // Over the target, progress is the excess as a fraction of the target, not the
                // amount eaten, so 500/2000 gives 0.25.
                BigDecimal res = new BigDecimal((float) Math.abs(remain) / mTargetCalory);
                Float progress = res.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                cpv.setHasDg(false);
                cpv.setProgress(progress);
                cpv.start();
            }
        }

    }

    /**
     * Only mTvRecommend is checked for null. Draws dashes, a question mark, zero progress and
     * "0/0克" rows; the progress color is reset by loadData, not here.
     */
    public void setNoLoginView() {
        if (mTvRecommend != null) {
            mTvRemain.setTextColor(Color.parseColor("#373D52"));
            cpv.setProgressBackgroundColor(Color.parseColor("#33fe8d49"));
            mTvRecommend.setText("- -");
            mTvRemain.setText(" ？");
            mTvEat.setText("- -");
            cpv.setProgress(0);

            mTvTs.setText("0/0克");
            mTvDbz.setText("0/0克");
            mTvZf.setText("0/0克");

            mRvTs.setPercentage(0, 1);
            mRvZf.setPercentage(0, 1);
            mRvDbz.setPercentage(0, 1);
        }
    }

    private void getData() {
        // The eatings request is nested in this callback, so mTargetCalory is set before
        // setEatView reads it; with no parsed user nothing further is drawn.
        BooheeClient.build("record")
                .get("/api/v1/users/profile", new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        User user = User.parse(object.optString("profile"));

                        if (user != null) {
                            // The parsed user is handed to AccountUtils before its target is
                            // copied.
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
