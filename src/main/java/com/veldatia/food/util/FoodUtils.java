package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.model.Ingredient;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.Lights;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Food figures for display: energy in kcal or kJ after the pref_show_unit switch (PrefUtils),
 * units per weight, the nutrient rows of a food with their light levels, and the health lights
 * (1 green, 2 yellow, 3 red). Server energy values are kcal.
 */
public class FoodUtils {
    public static final float  KJ_PER_KCAL = 4.184f;
    public static final String NO_VALUE    = "--";

    /** Light colours and words, by health_light 1..3. */
    private static final int[]    LIGHT_COLORS = {Color.parseColor("#4CB050"),
            Color.parseColor("#F5B700"), Color.parseColor("#E94B3C")};
    private static final String[] LIGHT_WORDS  = {"推荐", "适量", "少吃"};

    public static boolean isShowCaloryUnit() {
        return PrefUtils.isShowCaloryUnit();
    }

    /** Switches between kcal and kJ. */
    public static void changeShowUnit() {
        PrefUtils.setShowUnit(!PrefUtils.isShowCaloryUnit());
    }

    public static float calory2Joule(float calory) {
        return calory * KJ_PER_KCAL;
    }

    /**
     * An energy value (isCalory, given in kcal) as a whole number in the chosen unit, e.g. "100"
     * gives "100" or "418"; any other value with one decimal. Unreadable text gives "0".
     */
    public static String showUnitValue(String value, boolean isCalory) {
        float number = parse(value);
        if (!isCalory) return formatPoint(number);
        if (!isShowCaloryUnit()) number = calory2Joule(number);
        return String.valueOf(Math.round(number));
    }

    /** "千卡" or "千焦" for energy, "克" otherwise. */
    public static String showUnitString(boolean isCalory) {
        if (!isCalory) return "克";
        return isShowCaloryUnit() ? "千卡" : "千焦";
    }

    /** "/100克", or "/100毫升" for a liquid. */
    public static String showFoodWeight(String weight, boolean isLiquid) {
        return "/" + weight + (isLiquid ? "毫升" : "克");
    }

    /** "千卡/100克" and the like. */
    public static String changeUnitAndWeight(String weight, boolean isLiquid, boolean isCalory) {
        return showUnitString(isCalory) + showFoodWeight(weight, isLiquid);
    }

    /** One decimal, e.g. "3.14" gives "3.1"; unreadable text is returned as it is. */
    public static String formatPoint(String value) {
        try {
            return formatPoint(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String formatPoint(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The part before the decimal point, e.g. "52.8" gives "52". */
    public static String subPoint(String value) {
        int point = value.indexOf('.');
        return point < 0 ? value : value.substring(0, point);
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Name of a meal by its time_type. */
    public static String getDietName(Context context, int timeType) {
        switch (timeType) {
            case 1: return "早餐";
            case 2: return "午餐";
            case 3: return "晚餐";
            case 6: return "上午加餐";
            case 7: return "下午加餐";
            case 8: return "晚上加餐";
            default: return "";
        }
    }

    /** The light as a coloured dot; an unknown level shows none. */
    public static void switchToLight(int healthLight, ImageView imageView) {
        imageView.setImageBitmap(healthLight >= 1 && healthLight <= 3 ? drawLight(healthLight, false) : null);
    }

    /** The light as a coloured tag with its word (推荐, 适量, 少吃). */
    public static void switchToLightWithText(int healthLight, ImageView imageView) {
        imageView.setImageBitmap(healthLight >= 1 && healthLight <= 3 ? drawLight(healthLight, true) : null);
    }

    private static Bitmap drawLight(int healthLight, boolean withText) {
        float density = FoodApplication.getContext().getResources().getDisplayMetrics().density;
        int height = (int) (16 * density);
        int width = withText ? height * 3 : height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(LIGHT_COLORS[healthLight - 1]);
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
        if (withText) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(height * 0.7f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(LIGHT_WORDS[healthLight - 1], width / 2f,
                    height / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        return bitmap;
    }

    /**
     * Fills list with the food's nutrient rows per 100 g: name, value ("--" when unknown) and
     * unit. The energy row's unit is R.string.common_unit_calory.
     */
    public static void initIngredient(List<IngredientInfo> list, Ingredient ingredient) {
        list.clear();
        if (ingredient == null) return;
        String kcal = FoodApplication.getContext().getString(R.string.common_unit_calory);
        add(list, "热量", ingredient.getCalory(), kcal);
        add(list, "蛋白质", ingredient.getProtein(), "克");
        add(list, "脂肪", ingredient.getFat(), "克");
        add(list, "碳水化合物", ingredient.getCarbohydrate(), "克");
        add(list, "膳食纤维", ingredient.getFiber_dietary(), "克");
        add(list, "维生素A", ingredient.getVitamin_a(), "IU");
        add(list, "维生素C", ingredient.getVitamin_c(), "毫克");
        add(list, "维生素E", ingredient.getVitamin_e(), "毫克");
        add(list, "胡萝卜素", ingredient.getCarotene(), "微克");
        add(list, "维生素B1", ingredient.getThiamine(), "毫克");
        add(list, "维生素B2", ingredient.getLactoflavin(), "毫克");
        add(list, "尼克酸", ingredient.getNiacin(), "毫克");
        add(list, "胆固醇", ingredient.getCholesterol(), "毫克");
        add(list, "镁", ingredient.getMagnesium(), "毫克");
        add(list, "钙", ingredient.getCalcium(), "毫克");
        add(list, "铁", ingredient.getIron(), "毫克");
        add(list, "锌", ingredient.getZinc(), "毫克");
        add(list, "铜", ingredient.getCopper(), "毫克");
        add(list, "锰", ingredient.getManganese(), "毫克");
        add(list, "钾", ingredient.getKalium(), "毫克");
        add(list, "磷", ingredient.getPhosphor(), "毫克");
        add(list, "钠", ingredient.getNatrium(), "毫克");
        add(list, "硒", ingredient.getSelenium(), "微克");
    }

    private static void add(List<IngredientInfo> list, String name, String value, String unit) {
        IngredientInfo info = new IngredientInfo();
        info.name = name;
        info.value = TextUtils.isEmpty(value) ? NO_VALUE : value;
        info.unit = unit;
        list.add(info);
    }

    /**
     * Puts the light levels of energy, protein, fat, carbohydrate and fibre into the rows' memo.
     */
    public static void setIngredientInfo(List<IngredientInfo> list, Lights lights) {
        if (lights == null) return;
        for (IngredientInfo info : list) {
            if ("热量".equals(info.name)) info.memo = lights.getCalory();
            else if ("蛋白质".equals(info.name)) info.memo = lights.getProtein();
            else if ("脂肪".equals(info.name)) info.memo = lights.getFat();
            else if ("碳水化合物".equals(info.name)) info.memo = lights.getCarbohydrate();
            else if ("膳食纤维".equals(info.name)) info.memo = lights.getFiber_dietary();
        }
    }

    /**
     * Rows with a light level first, then rows with a value, then unknown ("--") rows; the order
     * within each group is kept.
     */
    public static void sortIngredientInfo(List<IngredientInfo> list) {
        Collections.sort(list, new Comparator<IngredientInfo>() {
            @Override
            public int compare(IngredientInfo a, IngredientInfo b) {
                return rank(a) - rank(b);
            }
        });
    }

    private static int rank(IngredientInfo info) {
        if (!TextUtils.isEmpty(info.memo)) return 0;
        return NO_VALUE.equals(info.value) ? 2 : 1;
    }
}
