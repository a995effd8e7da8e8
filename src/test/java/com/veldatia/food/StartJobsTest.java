/*
 * Robolectric tests that start a fresh HomeActivity through AppRun and follow the screens it
 * opens, using AppRun.next to pick up the next started activity. Answers that arrive later are
 * awaited with AppRun.waitFor on small Callable conditions, such as an adapter that has filled, a
 * text that has appeared, a dialog that is up or an activity that has started, instead of being
 * asserted at once. Screens are read by walking their view trees: find matches one exact text
 * among visible views, text joins all texts of a subtree, and first finds a view by class. The
 * barcode tests draw a Code 128 image with ZXing and feed it to the scanner view, then hand the
 * scanner's result back to home as an activity result.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.veldatia.food.fragment.FeedListFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.update.UpdateUtil;
import com.veldatia.food.ui.ingredient.IngredientInfoActivity;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.FileProviderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** The start and the jobs opened from the home tab: search, detail, categories, compare, ranking, barcode, environment. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startShowsHomeTabsPrivacyAndUpdateOffer() throws Exception {
        // Each test gets a new home activity; the later startHome here checks what the first start
        // leaves behind.
        HomeActivity home = AppRun.startHome();
        final View root = home.getWindow().getDecorView();
        // The tools tab's category list fills after the activity is up, so the test waits for one
        // known category name before asserting on the first fragment.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "谷薯杂豆") != null;
            }
        });
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ToolsFragment);
        assertNotNull(find(root, "搜索食物、查热量"));

        // The update offer: the app sends version code 1, the stand-in holds 2.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The title carries the offered version name, which proves the offer came from the server
        // answer and not from a default.
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // 立即更新 downloads the file and hands it to the phone's package installer.
        Application app = RuntimeEnvironment.getApplication();
        // Registers an activity with an intent filter for content-scheme VIEW intents of the
        // package-archive type, so the shadow package manager has a target that the install intent
        // can resolve to.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataScheme("content");
        apks.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apks);
        // Pressing the positive button starts the download; the install intent appears only once
        // the file is written, hence the wait that follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // get (not peek) takes the intent off the queue, so later checks of started activities do
        // not see it again.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File downloaded = new File(UpdateUtil.getUpdateDir(app), "food.apk");
        // The intent must carry the FileProvider URI of the file in the update directory, not a
        // raw file path, and the file must be non-empty.
        assertEquals(FileProviderUtils.getUri(app, downloaded), install.getData());
        assertTrue(downloaded.length() > 0);

        // Tab 1 holds the feed and tab 2 the "me" page; settle lets the fragment transaction run
        // after each select.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.view_tabs);
        tabs.getTabAt(1).select();
        AppRun.settle(300);
        // The feed's pager adapter is set after its content loads, so the test waits for a
        // non-zero page count before checking that page 0 is a FeedListFragment.
        final NewFeedFragment feed = fragment(home, NewFeedFragment.class);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.view_pager);
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });
        ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.view_pager);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                instanceof FeedListFragment);
        tabs.getTabAt(2).select();
        AppRun.settle(300);
        assertTrue(fragment(home, MeFragment.class).isVisible());

        // The privacy dialog of the first start: agreeing keeps it away on the next start.
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("privacyDialogFragment");
        assertNotNull(privacy);
        // The privacy dialog is a retained DialogFragment, so its views are reached through
        // getDialog() and not through the activity's own view tree.
        privacy.getDialog().findViewById(R.id.sbt_agree).performClick();
        AppRun.settle(100);
        assertFalse(home.isFinishing());
        // A second start in the same test shows whether agreeing was remembered beyond the first
        // activity.
        HomeActivity again = AppRun.startHome();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment"));
    }

    @Test
    public void decliningPrivacyClosesHome() {
        HomeActivity home = AppRun.startHome();
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("privacyDialogFragment");
        // This close button's id comes from a different R class than the rest of the test, and
        // clicking it must finish home.
        privacy.getDialog().findViewById(com.ssyshg.tyty.R.id.iv_close).performClick();
        assertTrue(home.isFinishing());
    }

    /** Links to web pages (the privacy dialog's two, the fans' banner) open the browser on their page. */
    @Test
    public void pageLinksOpenTheBrowserAndLoadThePage() {
        HomeActivity home = AppRun.startHome();
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("privacyDialogFragment");
        TextView links = (TextView) privacy.getDialog().findViewById(R.id.tv_privacy_link);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two ClickableSpans are expected in the privacy text; each is clicked with the
        // TextView as its widget, and each click must open its own browser page.
        assertEquals(2, spans.length);
        for (ClickableSpan link : spans) {
            link.onClick(links);
            loadsItsPage(home);
        }
        // The fans' banner must open the same browser screen; its page title is checked as well as
        // its URL.
        home.findViewById(R.id.ll_home_interests).performClick();
        assertEquals("领取粉丝权益", loadsItsPage(home).getTitle().toString());
    }

    @Test
    public void barcodeScanOpensTheFoodWithThatCode() throws Exception {
        // This code is the one the server maps to the food 纯牛奶, so the scan must lead straight to
        // its detail screen.
        HomeActivity home = scan(AppRun.startHome(), "6901000000021");
        // awaitStart only peeks at the started intent, leaving it queued for AppRun.next to take.
        DetailInfoActivity detail = AppRun.next(awaitStart(home), DetailInfoActivity.class);
        awaitText(detail, "纯牛奶");
    }

    /** Faults on the jobs' edges: a code no food has, a query nothing matches. */
    @Test
    public void unknownCodeAndQueryFindNothing() throws Exception {
        // 1234567 is a code no food has: the scan must end in an alert with the not-found message
        // and must start no activity.
        HomeActivity home = scan(AppRun.startHome(), "1234567");
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog is checked for being shown and for its exact message, because an
                // older alert could still be the latest one.
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog
                        .getLatestAlertDialog().isShowing() && "很抱歉，我们没有找到这个食物".equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same home screen is reused after the failed scan to show that an unmatched query
        // makes the empty-result view tv_null visible.
        final SearchActivity search = openSearch(home, "不存在的食物");
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View none = search.findViewById(R.id.tv_null);
                return none != null && none.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void shakeOffersEnvironmentsAndSwitches() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before home starts, so the app can find it when it registers
        // its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        AppRun.startHome();
        // Twenty readings of {20, 9.8, 0} at 30 ms apart (timestamps 0 to 570 ms in nanoseconds)
        // give the shake detection a burst of strong readings in a short time.
        for (int i = 0; i < 20; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 9.8f, 0f})
                    .setTimestamp(i * 30000000L).build());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing());
        ListView items = ((android.support.v7.app.AlertDialog) dialog).getListView();
        assertEquals(3, items.getAdapter().getCount());
        // Clicking row 2 of the three-row environment list must switch the API environment to QA.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals("QA", BlackTech.getApiEnvironment());
    }

    @Test
    public void searchShowsMatchingFoodsAndOpensOne() {
        SearchActivity search = openSearch(AppRun.startHome(), "牛奶");
        ListView list = awaitList(search);
        // Every row the search returns must contain the query 牛奶, and the first row must not show
        // the unrelated food 苹果.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(text(list.getAdapter().getView(i, null, list)).contains("牛奶"));
        }
        assertNull(find(list.getAdapter().getView(0, null, list), "苹果"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailInfoActivity detail = AppRun.next(search, DetailInfoActivity.class);
        // The chosen food reaches the detail screen as an extra whose value includes its code
        // niunai, so the whole Bundle text is searched for it.
        assertTrue(detail.getIntent().getExtras().toString().contains("niunai"));
    }

    @Test
    public void searchHistoryShownNewestFirstSearchesAndClears() {
        HomeActivity home = AppRun.startHome();
        // Two searches, 牛奶 then 苹果, build the history; reopening search must list them newest
        // first.
        SearchActivity search = openSearch(home, "牛奶");
        awaitList(search);
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("苹果");
        search.findViewById(R.id.tv_search).performClick();
        // Waits until the first row shows 苹果, so the second search has finished and has been saved
        // before the history is read.
        awaitFirst(awaitList(search), "苹果");
        home.findViewById(R.id.tv_search).performClick();
        search = AppRun.next(home, SearchActivity.class);
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.ll_history_content);
        // With 苹果 searched last it stands first; AppRun.texts joins the rows' texts in order.
        assertEquals("苹果|牛奶|", AppRun.texts(rows));
        // Row 1 is the older entry 牛奶; clicking it must hide the history panel, put the word back
        // into the search field and run the search again.
        AppRun.click(rows.getChildAt(1));
        assertEquals(View.GONE, search.findViewById(R.id.view_history).getVisibility());
        ListView list = awaitList(search);
        assertEquals("牛奶", ((android.widget.EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("牛奶"));
        home.findViewById(R.id.tv_search).performClick();
        search = AppRun.next(home, SearchActivity.class);
        // Clearing must both show the empty-history text on screen and empty the stored history.
        AppRun.click(search.findViewById(R.id.rl_history_clear));
        assertNotNull(find(search.getWindow().getDecorView(), "还没有搜索记录"));
        assertEquals("", com.veldatia.food.util.PrefUtils.getSearchHistory());
    }

    @Test
    public void detailShowsNutritionSwitchesUnitAndFavouriteAsksLogin() {
        SearchActivity search = openSearch(AppRun.startHome(), "纯牛奶");
        ListView list = awaitList(search);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailInfoActivity detail = AppRun.next(search, DetailInfoActivity.class);
        awaitText(detail, "纯牛奶");
        TextView calory = (TextView) detail.findViewById(R.id.tv_calory);
        TextView unit = (TextView) detail.findViewById(R.id.tv_calory_unit);
        // Energy is shown per 100 g by default: 54 千卡.
        assertEquals("54", calory.getText().toString());
        assertEquals("千卡", unit.getText().toString());
        assertNotNull(find(detail.getWindow().getDecorView(), "蛋白质"));
        assertEquals("牛奶燕麦粥 姜撞奶 ", recipes(detail, BooheeRecipeActivity.class));
        // Choosing the 250 g box unit scales the values: protein 3.00 g per 100 g × 2.5 = 7.50 g,
        // as the full nutrient list shows. Choosing 每100克 again brings it back to 3.00 g.
        find(detail.findViewById(R.id.stl_unit), "1盒").performClick();      // 250 g
        assertEquals("7.50克", seeMoreProtein(detail));
        find(detail.findViewById(R.id.stl_unit), "每100克").performClick();
        assertEquals("3.00克", seeMoreProtein(detail));

        detail.findViewById(R.id.rb_kjoule).performClick();
        // Switching to kilojoules shows 226, matching 54 kcal × 4.184 ≈ 225.9 rounded.
        assertEquals("226", calory.getText().toString());
        assertEquals("千焦", unit.getText().toString());

        // Moves the main looper one second ahead, so tasks the screen posted with a delay have run
        // before the favourite tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // No user is logged in, so the favourite tap must open the phone login screen instead of
        // saving.
        detail.findViewById(R.id.view_favorite).performClick();
        assertEquals(com.veldatia.food.new_app.account.PhoneLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryListsItsFoodsAndSorts() {
        HomeActivity home = AppRun.startHome();
        awaitText(home, "谷薯杂豆");
        View category = find(home.getWindow().getDecorView(), "谷薯杂豆");
        ((View) category.getParent()).performClick();
        FoodSortListActivity sortList = AppRun.next(home, FoodSortListActivity.class);
        ListView list = awaitList(sortList);
        assertEquals(5, list.getAdapter().getCount());

        // Opens the nutrient picker; the picker's list is the first AbsListView inside
        // food_sort_view and fills later, so it is awaited.
        sortList.findViewById(R.id.rl_ingredient).performClick();
        AbsListView types = first((ViewGroup) sortList.findViewById(R.id.food_sort_view), AbsListView.class);
        AppRun.waitFor(adapterFilled(types));
        // Keeps the index of the last row that shows 钙; the click below then sorts the list by
        // calcium.
        int calcium = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (find(types.getAdapter().getView(i, null, types), "钙") != null) {
                calcium = i;
            }
        }
        types.performItemClick(types.getAdapter().getView(calcium, null, types), calcium, calcium);
        // Sorting by calcium must put 燕麦片 first, with 186.0 毫克/100克.
        awaitFirst(list, "186.0");
        View top = list.getAdapter().getView(0, null, list);
        assertTrue(find(top, "燕麦片") != null && find(top, "毫克/100克") != null);
        ((android.widget.CompoundButton) sortList.findViewById(R.id.tb_food_sort)).setChecked(true);
        awaitFirst(list, "鲜玉米");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailInfoActivity detail = AppRun.next(sortList, DetailInfoActivity.class);
        awaitText(detail, "鲜玉米");
        assertEquals("松仁玉米 玉米排骨汤 ", recipes(detail, RecipeActivity.class));
    }

    @Test
    public void compareBuildsTheNutrientTableOfTwoFoods() {
        HomeActivity home = AppRun.startHome();
        // Each slot of the compare screen is filled through search in compare mode; the table is
        // read only after both names are shown.
        home.findViewById(R.id.ll_home_compare).performClick();
        FoodCompareActivity compare = AppRun.next(home, FoodCompareActivity.class);
        pickForCompare(compare, R.id.iv_left_icon, "米饭");
        pickForCompare(compare, R.id.iv_right_icon, "红薯");
        awaitText(compare, "红薯");
        ViewGroup table = (ViewGroup) compare.findViewById(R.id.ll_compare_content);
        View protein = find(table, "蛋白质");
        assertNotNull(protein);
        // The label and its two values sit in one row, so the values are looked up from the
        // label's parent: 米饭 2.6 g against 红薯 1.1 g of protein.
        View row = (View) protein.getParent();
        assertEquals("2.6克", ((TextView) row.findViewById(R.id.tv_left_value)).getText().toString());
        assertEquals("1.1克", ((TextView) row.findViewById(R.id.tv_right_value)).getText().toString());
    }

    @Test
    public void rankingListOpensTheAssetPageOfAList() {
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.ll_food_list).performClick();
        com.veldatia.food.home.activity.FoodRecommendListActivity ranking = AppRun.next(home,
                com.veldatia.food.home.activity.FoodRecommendListActivity.class);
        final android.support.v7.widget.RecyclerView foods = (android.support.v7.widget.RecyclerView)
                ranking.findViewById(R.id.rv_recommend_food);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The recycler has children only after layout, so the wait needs child views and
                // not just an adapter.
                return foods.getAdapter() != null && foods.getChildCount() > 0;
            }
        });
        // The screen opens on its default list 减肥: the stand-in's foods by energy, lowest first.
        assertNotNull(find(ranking.findViewById(R.id.rv_recommend_category), "高蛋白"));
        // The default list is sorted by energy, lowest first, so 黄瓜 must be the first card.
        assertNotNull(find(foods.getChildAt(0), "黄瓜"));
        foods.getChildAt(0).performClick();
        com.veldatia.food.home.activity.FoodWebActivity web = AppRun.next(ranking,
                com.veldatia.food.home.activity.FoodWebActivity.class);
        android.webkit.WebView page = first((ViewGroup) web.getWindow().getDecorView(),
                android.webkit.WebView.class);
        // The food page loads a local asset page with the list's id and favourite flag in its
        // query string, not a remote URL.
        assertEquals("file:///android_asset/html/food_ranking_list.html?id=10&favorite=false",
                shadowOf(page).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Home's scan entry, the camera stand-in handed a frame showing {@code code}, the result back home. */
    private static HomeActivity scan(HomeActivity home, String code) throws Exception {
        // CAMERA is granted up front, because the assertion below needs the scan click to start
        // ScannerActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is built from the captured intent, so it gets the same extras home sent; it
        // runs apart from home, which only sees the result delivered below.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        ZXingScannerView view = (ZXingScannerView)
                ((FrameLayout) scanner.findViewById(R.id.fl_scanner)).getChildAt(0);
        // Feeding the drawn frame must make the scanner decode it and finish with a result.
        view.handleFrame(barcodeFrame(code));
        assertTrue(scanner.isFinishing());
        // Hands the scanner's code and result intent back to home as the answer to the original
        // scan request.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        return home;
    }

    /**
     * Uses home's search bar to open SearchActivity, then types the query and presses the search
     * button; results arrive later and are awaited by the callers.
     */
    private static SearchActivity openSearch(HomeActivity home, String query) {
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = AppRun.next(home, SearchActivity.class);
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(query);
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    /** Picks a food for one slot of the compare screen through the search in compare mode. */
    private static void pickForCompare(FoodCompareActivity compare, int slot, final String name) {
        // The clicked slot decides which side the chosen food fills.
        compare.findViewById(slot).performClick();
        SearchActivity search = AppRun.next(compare, SearchActivity.class);
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        ListView list = awaitList(search);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Picking a row must close the search screen, handing the food back to compare; the wait
        // below passes once its name shows in the compare window.
        assertTrue(search.isFinishing());
        final ViewGroup root = (ViewGroup) compare.getWindow().getDecorView();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, name) != null;
            }
        });
    }

    /** The detail's recipe entry: the names the recipe screen it opens lists. */
    private static String recipes(DetailInfoActivity detail, Class<? extends RecipeActivity> type) {
        // The recipe entry must be visible before it is clicked. The subclass passed in is the
        // recipe screen that is expected to open, and AppRun.next checks that it does.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_recipe).getVisibility());
        AppRun.click(detail.findViewById(R.id.ll_recipe));
        ListView list = (ListView) AppRun.next(detail, type).findViewById(R.id.lv_recipe);
        AppRun.waitFor(adapterFilled(list));
        StringBuilder names = new StringBuilder();
        // Each row's text is followed by one space, so two recipes give "A B " with a trailing
        // space, as the callers expect.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(text(list.getAdapter().getView(i, null, list))).append(' ');
        }
        return names.toString();
    }

    /** Waits for the screen's food list (lv_food_list, perhaps in a fragment still coming) to fill. */
    private static ListView awaitList(final Activity activity) {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The list is looked up again on every poll, because it may sit in a fragment that
                // has not been attached yet; a null view counts as not ready.
                ListView list = (ListView) activity.findViewById(R.id.lv_food_list);
                return list != null && adapterFilled(list).call();
            }
        });
        return (ListView) activity.findViewById(R.id.lv_food_list);
    }

    /**
     * True only once an adapter is set and has at least one item; used as a condition for
     * AppRun.waitFor.
     */
    private static Callable<Boolean> adapterFilled(final AbsListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    private static void awaitFirst(final ListView list, final String name) {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 0 is inflated afresh through getView, so the check follows the adapter's
                // current order even before the list lays out again.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && find(list.getAdapter().getView(0, null, list), name) != null;
            }
        });
    }

    /**
     * Depth-first, preorder search of the children (the group itself is not tested); it returns
     * the first view that is an instance of type, or null if none is found.
     */
    private static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = first((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 查看更多 on the detail: the protein value in the full nutrient list it opens. */
    private static String seeMoreProtein(DetailInfoActivity detail) {
        AppRun.click(detail.findViewById(R.id.tv_see_more));
        ListView list = (ListView) AppRun.next(detail, IngredientInfoActivity.class).findViewById(R.id.lv_ingredient);
        // Rows are read from 0 upward until the row named 蛋白质, and that row's value text is
        // returned.
        for (int i = 0; ; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("蛋白质".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
    }

    /** All texts a view shows, joined. */
    private static String text(View view) {
        // A TextView's own text is returned as is. For a group, each child's text is followed by a
        // space, so nested groups add extra spaces, and views that are neither give an empty
        // string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }

    /** The browser {@code from} opened, its page loaded from the URL it was given. */
    private static BrowserActivity loadsItsPage(Activity from) {
        BrowserActivity page = AppRun.next(from, BrowserActivity.class);
        android.webkit.WebView web = first((ViewGroup) page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The browser must have loaded exactly the URL it was given in its intent extra.
        assertEquals(page.getIntent().getStringExtra(BrowserActivity.URL), shadowOf(web).getLastLoadedUrl());
        return page;
    }

    /** Waits until {@code from} has started an activity (after a network answer); returns it. */
    private static Activity awaitStart(final Activity from) {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // Returns from unchanged so the call can be chained into AppRun.next, which then takes the
        // intent that was only peeked at here.
        return from;
    }

    /** Waits until the screen shows {@code text}; returns the view showing it. */
    private static View awaitText(Activity activity, final String text) {
        // The view is found again after the wait, because the view that matched inside the
        // condition is not kept.
        final View root = activity.getWindow().getDecorView();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        return find(root, text);
    }

    /**
     * Turns a code into a Code 128 BitMatrix of at least 400×120 and copies it pixel by pixel into
     * a bitmap: set modules black, others white.
     */
    private static Bitmap barcodeFrame(String code) throws Exception {
        // A margin of 10 modules: the scanner needs a quiet zone beside the code, as a camera sees.
        BitMatrix matrix = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120,
                Collections.singletonMap(EncodeHintType.MARGIN, 10));
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test with the fragment's class name when the home screen has no fragment of
        // that type.
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** The first shown view whose text is {@code text}. */
    static View find(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, so texts under it never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Texts must match exactly, not partly; tree order decides which of several equal texts is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
