/*
 * Drives the 逛吃 and 我的 screens end to end under Robolectric, acting on views as a user would,
 * while other phones are imitated by direct HTTP calls to the food, upload and passport hosts.
 * Each test sets its scene with login and with postCard or api, then opens screens from
 * HomeActivity. It waits through AppRun.waitFor on the Callables that rows, shows and started
 * build. Because login switches the app's account, the order of login calls decides whose token
 * later requests and screens use.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.camera.PhotoPostActivity;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.fragment.DietUploadFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.upload.ListDraftsActivity;
import com.veldatia.food.upload.UploadEditActivity;
import com.veldatia.food.upload.UploadStateActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.view.FeedBottomView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The 逛吃 tab and the user's own feed things: articles and their goods, photo cards with likes
 * and comments, my photo cards and their messages, favourites, uploads and drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * An article from the first feed category opens its detail page: sharing starts no screen,
     * collecting opens the phone login, and the goods button leads to a list whose first row opens
     * a browser on a food link page.
     */
    @Test
    public void articleFromFeedToItsGoods() {
        HomeActivity home = AppRun.startHome();
        tab(home, 1);
        final RecyclerView list = feedList(home, 0);
        assertEquals(View.VISIBLE, AppRun.row(list, 0).findViewById(R.id.iv_feed_image).getVisibility());
        AppRun.click(AppRun.row(list, 0));
        FeedDetailActivity detail = AppRun.next(home, FeedDetailActivity.class);
        final FeedBottomView related = (FeedBottomView) detail.findViewById(R.id.fbv_view);
        // The related block fills in later, so the test polls for one of its titles instead of
        // asserting at once.
        AppRun.waitFor(shows(related, "高蛋白食物清单"));
        AppRun.click(detail.findViewById(R.id.rl_share));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        AppRun.click(detail.findViewById(R.id.rl_collect));
        AppRun.next(detail, PhoneLoginActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_goods).getVisibility());
        AppRun.click(detail.findViewById(R.id.rl_goods));
        FeedListActivity goods = AppRun.next(detail, FeedListActivity.class);
        RecyclerView rows = (RecyclerView) goods.findViewById(R.id.rv_feed_list);
        View first = AppRun.row(rows, 0);
        assertTrue(AppRun.texts(first).contains("燕麦片"));
        assertTrue(AppRun.texts(first).contains("麦田食品旗舰店"));
        AppRun.click(first.findViewById(R.id.ll_layout));
        FoodBrowserActivity shop = AppRun.next(goods, FoodBrowserActivity.class);
        // Only the ending of the URL is compared, so the check holds whatever host the URL starts
        // with.
        assertTrue(shop.getIntent().getStringExtra(BrowserActivity.URL).endsWith("/fb/v1/food_links/1.html"));
    }

    /**
     * One user posts a card; another opens it as the newest card, likes it, comments, replies to
     * that comment, then deletes both by long press, each step checked against the server.
     */
    @Test
    public void photoCardLikeCommentReplyAndDelete() throws Exception {
        login("13900000101");
        // postCard uses the poster's token, so the card stays the first user's after login
        // switches accounts.
        String card = postCard(AccountUtils.getToken(), "午餐沙拉");
        login("13800000000");
        PhotoDetailActivity detail = newestCard(AppRun.startHome());
        final TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        AppRun.waitFor(shows(likes, "0"));
        AppRun.click(detail.findViewById(R.id.rl_like));
        AppRun.waitFor(shows(likes, "1"));
        // The card is read straight from the server, showing the tap reached it and did not only
        // change the counter.
        assertEquals(1, api("GET", "/fb/v1/food_cards/" + card, null, null).getInt("like_ct"));
        AppRun.click(detail.findViewById(R.id.rl_comment));
        type(detail, R.id.et_comment, "看起来很好吃");
        AppRun.click(detail.findViewById(R.id.btn_comment));
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_main);
        // Row 0 is not a comment: one comment makes two rows and sits at position 1.
        AppRun.waitFor(rows(comments, 2, false));
        assertTrue(AppRun.texts(AppRun.row(comments, 1)).contains("看起来很好吃"));
        // Tapping a comment starts a reply to it; the reply then shows at position 1, above the
        // comment it answers, so newer comments come first.
        AppRun.click(AppRun.row(comments, 1));
        type(detail, R.id.et_comment, "谢谢");
        AppRun.click(detail.findViewById(R.id.btn_comment));
        AppRun.waitFor(rows(comments, 3, false));
        assertTrue(AppRun.texts(AppRun.row(comments, 1)).contains("回复示例用户 : 谢谢"));
        // The long press on row 2, the older comment, brings a confirm dialog whose positive
        // button deletes it.
        assertTrue(AppRun.row(comments, 2).performLongClick());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(rows(comments, 2, false));
        // comments(card) counts on the server, so the list and the stored data must agree.
        assertEquals(1, comments(card));
        assertTrue(AppRun.row(comments, 1).performLongClick());                // the last comment
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(rows(comments, 1, false));
        assertEquals(0, comments(card));
    }

    /**
     * The main user posts a card, a second user likes it and posts one of their own; the main
     * user's card list under 我的 and its message screen then show the card and who liked it.
     */
    @Test
    public void myPhotoCardsAndTheirLikes() throws Exception {
        login("13800000000");
        String card = postCard(AccountUtils.getToken(), "我的早餐");
        login("13900000102");
        api("POST", "/fb/v1/food_cards/" + card + "/like", new JSONObject().put("vote", 1), AccountUtils.getToken());
        // Because the second user's card exists too, the first row of the main user's list must
        // carry 示例用户, the main user's name.
        postCard(AccountUtils.getToken(), "别人的午餐");
        login("13800000000");
        HomeActivity home = AppRun.startHome();
        tab(home, 2);
        AppRun.click(home.findViewById(R.id.ll_photo_card));
        PhotoListActivity mine = AppRun.next(home, PhotoListActivity.class);
        RecyclerView cards = (RecyclerView) mine.findViewById(R.id.rv_main);
        AppRun.waitFor(rows(cards, 1, true));
        assertTrue(AppRun.texts(AppRun.row(cards, 0)).contains("示例用户"));
        // The message list is reached through the action bar item; clickMenuItem returns true only
        // if the item was handled.
        assertTrue(shadowOf(mine).clickMenuItem(R.id.action_message));
        MessageListActivity messages = AppRun.next(mine, MessageListActivity.class);
        RecyclerView likes = (RecyclerView) messages.findViewById(R.id.rv_main);
        AppRun.waitFor(rows(likes, 1, true));
        // The like message names the liker, 用户0102 for the phone ending 0102.
        assertTrue(AppRun.texts(AppRun.row(likes, 0)).contains("用户0102"));
    }

    /**
     * The card owner finds the main user's comment under 我的, replies from the message list, and
     * the server then holds two comments.
     */
    @Test
    public void commentsOnMyCardsFromTheMeTabAndReplied() throws Exception {
        login("13900000105");
        final String card = postCard(AccountUtils.getToken(), "我的午餐");
        login("13800000000");
        api("POST", "/fb/v1/food_cards/" + card + "/comments", new JSONObject().put("comment", "好香"), AccountUtils.getToken());
        login("13900000105");
        HomeActivity home = AppRun.startHome();
        tab(home, 2);
        AppRun.click(home.findViewById(R.id.ll_comment));
        MessageListActivity messages = AppRun.next(home, MessageListActivity.class);
        RecyclerView rows = (RecyclerView) messages.findViewById(R.id.rv_main);
        AppRun.waitFor(rows(rows, 1, false));
        View row = AppRun.row(rows, 0);
        // The commenter's name and the comment text must both appear within the one row.
        assertTrue(AppRun.texts(row).contains("示例用户|") && AppRun.texts(row).contains("好香|"));
        AppRun.click(row.findViewById(R.id.tv_reply));
        type(messages, R.id.et_comment, "谢谢");
        AppRun.click(messages.findViewById(R.id.btn_comment));
        // The reply is checked on the server, where the count goes from one comment to two.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return comments(card) == 2;
            }
        });
    }

    /**
     * A food favourite is added through the API and an article is collected from its detail page;
     * both favourite lists under 我的 then show them, and the article row opens its detail.
     */
    @Test
    public void favouriteArticlesAndFoods() throws Exception {
        login("13800000000");
        api("POST", "/v2/favorite_foods", new JSONObject().put("code", "pingguo"), AccountUtils.getToken());
        HomeActivity home = AppRun.startHome();
        tab(home, 1);
        AppRun.click(AppRun.row(feedList(home, 0), 0));
        FeedDetailActivity detail = AppRun.next(home, FeedDetailActivity.class);
        AppRun.settle(1500);
        TextView collect = (TextView) detail.findViewById(R.id.tv_collect);
        // Collect is tapped only when the label isn't already 已收藏, so the article ends up
        // collected either way.
        if (!"已收藏".equals(collect.getText().toString())) {
            AppRun.click(detail.findViewById(R.id.rl_collect));
            AppRun.waitFor(shows(collect, "已收藏"));
        }
        tab(home, 2);
        AppRun.click(home.findViewById(R.id.ll_feed_favorite));
        MeListActivity articles = AppRun.next(home, MeListActivity.class);
        ListView list = listOf(articles);
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("早餐吃什么更顶饱"));
        // performItemClick with a null view still runs the list's item listener for position 0.
        list.performItemClick(null, 0, 0);
        AppRun.next(articles, FeedDetailActivity.class);
        // home is clicked while other screens are open; under Robolectric its views still take the
        // click.
        AppRun.click(home.findViewById(R.id.ll_food_favorite));
        MeListActivity foods = AppRun.next(home, MeListActivity.class);
        list = listOf(foods);
        View apple = list.getAdapter().getView(0, null, list);
        assertTrue(AppRun.texts(apple).contains("苹果"));
        // Outside editing, each food shows its health light.
        assertEquals(View.VISIBLE, apple.findViewById(R.id.iv_light).getVisibility());
    }

    /**
     * A locally saved draft is edited and saved, reopened and submitted; the uploads list then
     * shows it passed beside a rejected upload sent through the API, and the passed food can be
     * added from the diet search's uploads tab.
     */
    @Test
    public void draftEditedSavedThenSubmittedToMyUploads() throws Exception {
        login("13800000000");
        // The draft's front picture must be a real image file, here a 40×40 PNG in the cache
        // directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DraftFood draft = new DraftFood();
        draft.front_img_url = photo.getPath();
        draft.user_key = AccountUtils.getUserKey();
        draft.food_name = "自制酸奶";
        draft.barcode = "6900000000017";
        draft.create_time = System.currentTimeMillis();
        // The draft is saved before HomeActivity starts, so it already exists when the drafts list
        // first loads.
        draft.save();
        HomeActivity home = AppRun.startHome();
        tab(home, 2);
        AppRun.click(home.findViewById(R.id.ll_drafts));
        ListDraftsActivity drafts = AppRun.next(home, ListDraftsActivity.class);
        ListView list = listOf(drafts);
        list.performItemClick(null, 0, 0);
        UploadEditActivity edit = AppRun.next(drafts, UploadEditActivity.class);
        type(edit, R.id.et_name, "自制无糖酸奶");
        type(edit, R.id.et_calory, "72");
        AppRun.click(edit.findViewById(R.id.bt_save));
        // Saving finishes the edit screen right on the click, so no polling is needed here.
        assertTrue(edit.isFinishing());
        AppRun.click(home.findViewById(R.id.ll_drafts));
        drafts = AppRun.next(home, ListDraftsActivity.class);
        list = listOf(drafts);
        // getCount includes footer rows, so footers are subtracted; exactly one draft must remain,
        // showing the edit updated it rather than adding a second.
        assertEquals(1, list.getAdapter().getCount() - ((ListView) list).getFooterViewsCount());
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("自制无糖酸奶"));
        list.performItemClick(null, 0, 0);
        final UploadEditActivity submit = AppRun.next(drafts, UploadEditActivity.class);
        assertEquals("72", ((TextView) submit.findViewById(R.id.et_calory)).getText().toString());
        AppRun.click(submit.findViewById(R.id.bt_submit));
        // Submitting goes through the server, so the test polls for the screen to finish.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.isFinishing();
            }
        });
        // An upload without calories, sent straight to the server, is listed rejected with the
        // message 请填写热量.
        api("POST", "/fb/v1/food_drafts", new JSONObject().put("food_draft",
                new JSONObject().put("food_name", "无糖饼干")), AccountUtils.getToken());
        AppRun.click(home.findViewById(R.id.ll_upload));
        final MeListActivity uploads = AppRun.next(home, MeListActivity.class);
        list = listOf(uploads);
        // The upload sent last sits at row 0, above the submitted draft.
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("无糖饼干|审核未通过:请填写热量|"));
        assertTrue(AppRun.texts(list.getAdapter().getView(1, null, list)).contains("自制无糖酸奶|审核通过|"));
        list.performItemClick(null, 0, 0);
        UploadStateActivity state = AppRun.next(uploads, UploadStateActivity.class);
        assertEquals("请填写热量", ((TextView) state.findViewById(R.id.tv_message)).getText().toString());
        // The passed upload, from the diet search's 我的上传 tab, opens with its values.
        AppRun.click(home.findViewById(R.id.ll_diet_record));
        FoodAnalysisActivity day = AppRun.next(home, FoodAnalysisActivity.class);
        AppRun.click(day.findViewById(R.id.tv_search));
        final DietSearchActivity search = AppRun.next(day, DietSearchActivity.class);
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(2);
        View tab = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            tab = f instanceof DietUploadFragment ? f.getView() : tab;
        }
        final ListView verified = (ListView) tab.findViewById(R.id.blv_content);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verified.getAdapter() != null && verified.getAdapter().getCount() > 0;
            }
        });
        verified.performItemClick(null, 0, 0);
        // The add dialog must show the edited name and 72 kcal per 100 g, the values saved in the
        // draft.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment add = search.getSupportFragmentManager().findFragmentByTag("addDietFragment");
                return add != null && add.getView() != null && AppRun.texts(add.getView()).contains("自制无糖酸奶")
                        && AppRun.texts(add.getView()).contains("100克  72千卡");
            }
        });
    }

    /**
     * A photo card made through the feed camera: a picture is picked, cropped, tagged with a
     * searched food, processed and posted, and the stored card holds that food and description.
     */
    @Test
    public void photoCardPostedFromTheFeedCamera() throws Exception {
        login("13800000000");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A PNG is written into the public Pictures directory so the image selector has a picture
        // at position 0.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "lunch.png"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage permissions are granted up front so no permission prompt stops the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion 0x20000 means OpenGL ES 2.0 (major version in the upper 16 bits),
        // reported through the ActivityManager's device configuration.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        HomeActivity home = AppRun.startHome();
        tab(home, 1);
        AppRun.click(home.findViewById(R.id.iv_right));
        PhotoCropActivity crop = AppRun.next(home, PhotoCropActivity.class);
        Intent pick = shadowOf(crop).getNextStartedActivity();
        // Robolectric doesn't launch started activities, so the selector is built by hand from the
        // intent the crop screen started.
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        ListView pictureList = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        pictureList.performItemClick(null, 0, 0);
        // The crop screen's pending request gets whatever result code and intent the selector set
        // after the pick, as the system would deliver them.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        AppRun.settle(1000);
        AppRun.click(crop.findViewById(R.id.tv_next));
        type(crop, R.id.et_input, "苹果");
        AppRun.click(crop.findViewById(R.id.bt_search));
        ListView foods = (ListView) crop.findViewById(R.id.lv_food_list);
        AppRun.waitFor(rows(foods, 1, true));
        foods.performItemClick(null, 0, 0);
        PhotoProcessActivity process = AppRun.next(crop, PhotoProcessActivity.class);
        AppRun.settle(1000);
        AppRun.click(process.getSupportActionBar().getCustomView());
        // The next screen is started some time after the click, so the test polls started() before
        // taking it.
        AppRun.waitFor(started(process));
        PhotoPostActivity post = AppRun.next(process, PhotoPostActivity.class);
        type(post, R.id.et_desc, "今天的午餐");
        AppRun.click(post.getSupportActionBar().getCustomView());
        AppRun.waitFor(started(post));
        PhotoDetailActivity detail = AppRun.next(post, PhotoDetailActivity.class);
        // The new card's id travels in the detail intent and is used to read the stored card.
        String card = detail.getIntent().getStringExtra(PhotoDetailActivity.PHOTO_ID);
        JSONObject stored = api("GET", "/fb/v1/food_cards/" + card, null, null);
        assertEquals("pingguo", stored.getString("food_code"));
        assertEquals("今天的午餐", stored.getString("description"));
        AppRun.waitFor(shows((TextView) detail.findViewById(R.id.tv_desc), "今天的午餐"));
        assertTrue(crop.isFinishing() && process.isFinishing() && post.isFinishing());
    }

    /**
     * Comments are capped at 180 characters: 181 is refused with a toast and nothing stored,
     * exactly 180 is posted; a second like tap undoes the first.
     */
    @Test
    public void commentLimitAndLikeToggle() throws Exception {
        login("13900000103");
        String card = postCard(AccountUtils.getToken(), "晚餐");
        login("13800000000");
        PhotoDetailActivity detail = newestCard(AppRun.startHome());
        TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        AppRun.waitFor(shows(likes, "0"));
        AppRun.click(detail.findViewById(R.id.rl_comment));
        // A char[180] holds only '\0', so replacing it gives exactly 180 好; one more makes 181,
        // over the cap.
        String limit = new String(new char[180]).replace('\0', '好');
        type(detail, R.id.et_comment, limit + "好");
        AppRun.click(detail.findViewById(R.id.btn_comment));
        AppRun.settle(500);
        assertEquals("抱歉最多输入180个字哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments(card));
        type(detail, R.id.et_comment, limit);
        AppRun.click(detail.findViewById(R.id.btn_comment));
        AppRun.waitFor(rows((RecyclerView) detail.findViewById(R.id.rv_main), 2, false));
        assertEquals(1, comments(card));
        AppRun.click(detail.findViewById(R.id.rl_like));
        AppRun.waitFor(shows(likes, "1"));
        AppRun.click(detail.findViewById(R.id.rl_like));
        AppRun.waitFor(shows(likes, "0"));
        // Read with the viewer's token, the card also carries like_status; it and like_ct must
        // both be 0 after the toggle.
        JSONObject stored = api("GET", "/fb/v1/food_cards/" + card, null, AccountUtils.getToken());
        assertEquals(0, stored.getInt("like_ct"));
        assertEquals(0, stored.getInt("like_status"));
    }

    /**
     * The card list loads before the owner deletes the card, so the tapped row points at a card
     * that's gone; the detail screen toasts 该图片已删除 and closes.
     */
    @Test
    public void cardDeletedMeanwhileShowsDeleted() throws Exception {
        login("13900000104");
        // The owner's token is kept because login switches accounts and the DELETE must be sent as
        // the owner.
        String owner = AccountUtils.getToken();
        String card = postCard(owner, "夜宵");
        login("13800000000");
        HomeActivity home = AppRun.startHome();
        RecyclerView cards = cardList(home);
        api("DELETE", "/fb/v1/food_cards/" + card, null, owner);
        AppRun.click(AppRun.row(cards, 0));
        PhotoDetailActivity detail = AppRun.next(home, PhotoDetailActivity.class);
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("该图片已删除"));
        assertTrue(detail.isFinishing());
    }

    // ---- helpers: going about the screens as a user does ----

    /** Picks a tab of the home screen: 1 逛吃, 2 我的. */
    static void tab(HomeActivity home, int index) {
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(index).select();
        // Idling the main looper runs the tab switch and its fragment setup before the caller
        // looks for views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of feed category page {@code index}, once its first page has arrived. */
    static RecyclerView feedList(final HomeActivity home, final int index) {
        // This is the tag FragmentPagerAdapter gives its pages, "android:switcher:" with the pager
        // id and position, so a page is found without the adapter.
        final String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        Fragment feedTab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewFeedFragment) {
                feedTab = fragment;
            }
        }
        // The category pages belong to the feed tab, not to the activity.
        final FragmentManager pages = feedTab.getChildFragmentManager();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.findFragmentByTag(tag) != null;
            }
        });
        Fragment page = pages.findFragmentByTag(tag);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_main);
        // The page is awaited twice: first attached, then its adapter holding at least one row.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    /** The photo cards' page of the 逛吃 tab. */
    static RecyclerView cardList(HomeActivity home) {
        tab(home, 1);
        // The first category is loaded before switching; child 2 of the tab strip then selects
        // page 2, the photo cards.
        feedList(home, 0);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.stl_tab);
        AppRun.click(tabs.getChildAt(2));
        return feedList(home, 2);
    }

    /** Opens the newest photo card of the 逛吃 tab. */
    static PhotoDetailActivity newestCard(HomeActivity home) {
        AppRun.click(AppRun.row(cardList(home), 0));
        return AppRun.next(home, PhotoDetailActivity.class);
    }

    static int comments(String card) throws Exception {
        // The server's comments for a card, read without a token.
        return api("GET", "/fb/v1/food_cards/" + card + "/comments", null, null).getJSONArray("comments").length();
    }

    /** The screen's list (blv_content), once it holds a row. */
    static ListView listOf(Activity screen) {
        // Idling first runs pending main-thread work so the list exists; rows must outnumber the
        // footers, as an adapter with only footers still counts them.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) screen.findViewById(R.id.blv_content);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount();
            }
        });
        return list;
    }

    /** Until the list holds {@code count} rows (or at least that many). */
    static Callable<Boolean> rows(final View list, final int count, final boolean atLeast) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView with no adapter counts as 0 rows; any view that isn't a ListView is
                // read as a RecyclerView.
                int n = list instanceof ListView ? (((ListView) list).getAdapter() == null ? 0
                        : ((ListView) list).getAdapter().getCount()) : ((RecyclerView) list).getAdapter().getItemCount();
                // With atLeast a larger count also passes, so count 1 accepts 1, 2 or 3; without
                // it the count must match, letting a test wait for a deletion to shrink the list.
                return n == count || atLeast && n > count;
            }
        };
    }

    /** Until the view shows the text. */
    static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(view).contains(text);
            }
        };
    }

    /** Until the screen has started another. */
    static Callable<Boolean> started(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        };
    }

    /** A photo card posted by the user of {@code token} from another phone: upload, then post. */
    static String postCard(String token, String title) throws Exception {
        // Uploads a four-byte body and takes back a key; the card is then created with that key as
        // qiniu_key and the poster's token in both body and query.
        HttpURLConnection c = AppRun.open("http://upload.app-prod.example/upload?name=card.png&prefix=food");
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String key = new JSONObject(AppRun.read(c)).getString("key");
        JSONObject body = new JSONObject().put("token", token).put("food_card",
                new JSONObject().put("title", title).put("qiniu_key", key).put("tags", "午餐"));
        // The server's food_card_id is returned for the tests to use in API paths.
        return api("POST", "/fb/v1/food_cards", body, token).getString("food_card_id");
    }

    /** A request to the food service as another phone would send it. */
    static JSONObject api(String method, String path, JSONObject body, String token) throws Exception {
        // A token, when given, goes in the query string; with null the request carries none, as
        // the tests' reads do.
        HttpURLConnection c = AppRun.open("http://food.app-prod.example" + path + (token == null ? "" : "?token=" + token));
        c.setRequestMethod(method);
        // Output is enabled only with a body, so GET and DELETE calls here send no entity.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Every response is parsed as one JSON object; a body that isn't one throws.
        return new JSONObject(AppRun.read(c));
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in with a phone number and the code the stand-in's outbox holds for it. */
    static void login(final String phone) {
        // AppRun.server() is called before each login, and the login screen is built directly
        // rather than opened from another.
        AppRun.server();
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(screen, R.id.edit_cellphone, phone);
        AppRun.click(screen.findViewById(R.id.img_agreement));
        AppRun.click(screen.findViewById(R.id.bt_captcha));
        // A one-element array lets the anonymous Callable hand the code back out, since captured
        // locals must be final.
        final String[] code = new String[1];
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // outbox gives null until the server holds a code for the number, so this polls
                // until the bt_captcha request has been handled.
                code[0] = outbox(phone);
                return code[0] != null;
            }
        });
        type(screen, R.id.edit_captcha, code[0]);
        AppRun.click(screen.findViewById(R.id.btn_login));
        // login returns only once AccountUtils reports a session, so later AccountUtils.getToken()
        // calls see the new user.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isLogin();
            }
        });
    }

    private static String outbox(String phone) throws Exception {
        HttpURLConnection c = AppRun.open("http://passport.app-prod.example/stand-in/sms?cellphone=" + phone);
        // A non-200 answer means no code yet and gives null instead of an exception.
        return c.getResponseCode() != 200 ? null : new JSONObject(AppRun.read(c)).getString("code");
    }
}
