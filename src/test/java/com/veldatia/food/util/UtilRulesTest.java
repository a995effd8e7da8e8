/*
 * Tests the static helpers of the util package against fixed inputs: date shifting, ranges and
 * formatting, kcal/kJ display, nutrient rows, phone and nickname checks, and lists kept in
 * preferences. It runs under Robolectric so that the preference-backed helpers (PrefUtils,
 * ListDataSave) have an Android context. The unit preference is global, so the energy test sets it
 * first and toggles it twice. Two toggles put it back to kcal before the test ends.
 */
package com.veldatia.food.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldatia.food.model.AgreeProtocol;
import com.veldatia.food.model.FanRightInfo;
import com.veldatia.food.model.Ingredient;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.Lights;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the jobs rest on: days and dates, energy units, phone numbers and nicknames, saved lists. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    private static final String DAY = "yyyy-MM-dd";

    @Test
    public void dayArithmeticAndFormats() {
        // The profile's age window is counted in years from today; a leap day falls back a day.
        assertEquals("2005-02-28", DateFormatUtils.date2string(DateFormatUtils.getYear("2020-02-29", -15), DAY));
        // Going back one day from 1 March 2020 must land on the leap day, 29 February.
        assertEquals("2020-02-29", DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay("2020-03-01", -1), DAY));
        // Both ends are included and the range crosses the year boundary: 30 December to 1 January
        // gives three days.
        assertEquals(Arrays.asList("2019-12-30", "2019-12-31", "2020-01-01"),
                DateFormatUtils.getEveryday("2019-12-30", "2020-01-01"));
        // A start after the end gives an empty list, not null and not a reversed range.
        assertTrue(DateFormatUtils.getEveryday("2020-01-02", "2020-01-01").isEmpty());
        // The "M-d" pattern drops leading zeros, so 03-05 becomes 3-5.
        assertEquals("3-5", DateFormatUtils.string2String("2020-03-05", DAY, "M-d"));
        // Month 13, day 45 must give null rather than throw or roll over into the next year.
        assertNull(DateFormatUtils.string2date("2020-13-45", DAY));

        Date birth = DateFormatUtils.string2date("1990-06-01", DAY);
        // Fifteen years back from 2020-06-01 is 2005-06-01; a 1990 birth lies before it, so it
        // passes the before check and fails the after check.
        assertTrue(DateFormatUtils.beforeCalendar(birth, DateFormatUtils.getYear("2020-06-01", -15)));
        assertFalse(DateFormatUtils.afterCalendar(birth, DateFormatUtils.getYear("2020-06-01", -15)));

        // Built from the clock so the test holds on any day.
        String today = DateFormatUtils.date2string(new Date(), DAY);
        assertTrue(DateFormatUtils.isToday(today));
        // A day other than today keeps only its date. The next line shows that a time on today
        // gives hour and minute instead.
        assertEquals("2019-05-12", DateFormatUtils.dateString2String("2019-05-12T10:20:30.000+08:00"));
        assertEquals("09:05", DateFormatUtils.dateString2String(today + " 09:05:00"));

        Date day = DateHelper.parseString("2020-03-05");
        // DateHelper months are one-based: March gives 3, unlike the zero-based Calendar.MONTH.
        assertEquals(2020, DateHelper.getYear(day));
        assertEquals(3, DateHelper.getMonth(day));
        assertEquals(5, DateHelper.getDay(day));
    }

    @Test
    public void energyInKcalOrKj() {
        // Fixes the shared preference to kcal so the expectations below do not depend on earlier
        // runs.
        PrefUtils.setShowUnit(true);
        assertEquals("100", FoodUtils.showUnitValue("100", true));
        // Both flags true gives kcal per 100 ml; both false gives grams per 100 g.
        assertEquals("千卡/100毫升", FoodUtils.changeUnitAndWeight("100", true, true));
        assertEquals("克/100克", FoodUtils.changeUnitAndWeight("100", false, false));

        FoodUtils.changeShowUnit();
        assertFalse(PrefUtils.isShowCaloryUnit());
        // 250 kcal must round to 1046 kJ, which a factor of 4.18 (1045) would miss, so the factor
        // is about 4.184. 100 kcal is then 418.4, shown as 418.
        assertEquals("418", FoodUtils.showUnitValue("100", true));
        assertEquals("千焦", FoodUtils.showUnitString(true));
        // A value that is not energy is not converted, only rounded to one decimal: 2.46 becomes
        // 2.5.
        assertEquals("2.5", FoodUtils.showUnitValue("2.46", false));
        // Empty input shows as 0 instead of failing to parse.
        assertEquals("0", FoodUtils.showUnitValue("", true));
        assertEquals(1046, Math.round(FoodUtils.calory2Joule(250)));
        FoodUtils.changeShowUnit();
        assertTrue(FoodUtils.isShowCaloryUnit());

        // formatPoint rounds to one decimal (3.14 to 3.1), while subPoint cuts the fraction
        // without rounding (52.8 to 52).
        assertEquals("3.1", FoodUtils.formatPoint("3.14"));
        assertEquals("52", FoodUtils.subPoint("52.8"));
    }

    @Test
    public void nutrientRowsWithLightsComeFirst() {
        // 23 values in all; only calories (120) and three more are filled, and blanks stand for
        // unknown amounts.
        Ingredient ingredient = new Ingredient("120", "3", "", "20", "1", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "");
        List<IngredientInfo> rows = new ArrayList<>();
        // The order matters: build the rows, attach the light ratings as memos, then sort so the
        // rows that carry a rating come first.
        FoodUtils.initIngredient(rows, ingredient);
        FoodUtils.setIngredientInfo(rows, new Lights("中", "低", "高", "", "", "", ""));
        FoodUtils.sortIngredientInfo(rows);
        assertEquals("热量", rows.get(0).name);
        assertEquals("千卡", rows.get(0).unit);
        assertEquals("碳水化合物", rows.get(2).name);
        assertEquals("高", rows.get(2).memo);
        assertEquals("膳食纤维", rows.get(3).name);
        // A blank amount shows as "--".
        assertEquals("--", rows.get(rows.size() - 1).value);
        // The row count equals the 23 values given to the Ingredient.
        assertEquals(23, rows.size());
    }

    @Test
    public void phoneNumbersAndNicknames() {
        // Eleven digits starting 13 pass; a 12 prefix or ten digits fail.
        assertTrue(TextUtil.isPhoneNumber("13812345678"));
        assertFalse(TextUtil.isPhoneNumber("12812345678"));
        assertFalse(TextUtil.isPhoneNumber("1381234567"));
        // Blank-only text counts as empty, but "0" does not.
        assertTrue(TextUtil.isEmpty("  "));
        assertFalse(TextUtil.isEmpty("0"));

        // Chinese characters, letters, digits and underscore pass; a space or "!" fails.
        assertTrue(NumberUtils.isUserName("小明_abc1"));
        assertFalse(NumberUtils.isUserName("小 明"));
        assertFalse(NumberUtils.isUserName("name!"));
    }

    @Test
    public void listsSurviveInPreferences() {
        // A key never saved gives an empty list, not null.
        assertTrue(ListDataSave.getList("test_never_saved", FanRightInfo.class).isEmpty());

        // The returned list must accept add, which this line relies on.
        List<FanRightInfo> infos = ListDataSave.getList("test_fan_rights", FanRightInfo.class);
        infos.add(new FanRightInfo("key1", false, true));
        ListDataSave.saveList("test_fan_rights", infos);
        List<FanRightInfo> back = ListDataSave.getList("test_fan_rights", FanRightInfo.class);
        assertEquals(1, back.size());
        assertEquals("key1", back.get(0).user_key);
        // The constructor's (false, true) reach isClose and isShowClose, and both booleans survive
        // the round trip.
        assertTrue(back.get(0).isShowClose);
        assertFalse(back.get(0).isClose);

        ListDataSave.saveList("test_agree", Arrays.asList(new AgreeProtocol("a", true), new AgreeProtocol("b", true)));
        // Order is kept: index 1 reads back as "b".
        assertEquals("b", ListDataSave.getList("test_agree", AgreeProtocol.class).get(1).user_key);
    }
}
