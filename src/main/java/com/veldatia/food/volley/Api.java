/*
 * Holds the relative request paths of a food, diet-record and photo-card backend as format
 * templates, and wraps most of them in static helpers. Each helper fills its template with
 * String.format when it has placeholders, sometimes builds a JsonParams body, and passes path,
 * body, callback and Context to a BooheeClient obtained from build() with a key string. That key
 * is "food" for most calls, "record" for eating-record calls and "ifood" for one food view. The
 * helpers return nothing and keep no state of their own. Calls tied to the signed-in user read
 * AccountUtils.getToken() while the request is built.
 */
package com.veldatia.food.volley;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {
    /**
     * The KIND_ strings have no placeholders; the FOOD_LIST templates below take a string-typed
     * kind as their first argument.
     */
    public static final String KIND_SEASON = "season";
    public static final String KIND_RESTAURANT = "restaurant";
    public static final String KIND_COOKING = "cooking";
    public static final String KIND_BRAND = "brand";
    public static final String GET_FOOD_SORT_TYPE = "/fb/v1/foods/sort_types";
    public static final String KIND_GROUP = "group";
    public static final String KIND_TAG = "tag";
    public static final String POST_FOOD_COMMENT = "/fb/v1/foods/%s/comments";
    /**
     * Positional specifiers fix the argument order: the food code fills %1$s and the page fills
     * %2$d, which must be an integer type or String.format throws
     * IllegalFormatConversionException; page size stays 10.
     */
    public static final String GET_FOOD_COMMENT = "/fb/v1/foods/%1$s/comments?page=%2$d&per=10";
    public static final String GET_FOOD_WITH_BARCODE = "/fb/v1/foods/barcode?barcode=%s";

    /**
     * health_mode is a %d, so the mode must be passed as an integer; for example, 1 yields
     * /fb/v1/foods/recommend_list?health_mode=1.
     */
    public static final String GET_RECOMMEND_LIST = "/fb/v1/foods/recommend_list?health_mode=%1$d";
    public static final String GET_FOOD_SHOW_WITH_LIGHT = "/v2/ifoods/%1$s/show_with_light";
    /**
     * The first argument fills code and the second compared_code, so swapping them swaps which
     * food is compared against which.
     */
    public static final String GET_FOOD_RECOMMEND = "/fb/v1/foods/food_recommend?code=%1$s&compared_code=%2$s";
    public static final String GET_FOOD_TAG_WITH_BARCODE = "/fb/v1/foods/detail_barcode?barcode=%s";
    public static final String GET_FOOD_SHOPPING_INFO = "/fb/v1/food_links?food_code=%s";

    public static final String GET_TOOL_CATEGORIES = "/fb/v1/categories/list";
    public static final String GET_HOME_BANNERS = "/fb/v1/home/banners";
    /**
     * Both placeholders are integers; getHomeFeeds always passes 10 for per.
     */
    public static final String GET_HOME_FEEDS = "/fb/v1/feeds?page=%1$d&per=%2$d";
    public static final String GET_FEED_DETAIL = "/fb/v1/feeds/%1$d/links";

    public static final String GET_FOOD_LIKES = "/fb/v1/foods/%1$s/food_likes";
    public static final String POST_FOOD_LIKES = "/fb/v1/foods/%1$s/food_likes";
    public static final String FOOD_RECIPE = "/fb/v1/foods/%s/recipe";
    public static final String GET_WHOLE_FOODS_RECIPE = "/fb/v1/foods/%1$s/recipe/whole";
    public static final String ADD_FOOD_DIET_V2 = "/api/v2/eatings";
    /**
     * Both the DELETE in deleteFoodDiet and the PUT in updateFoodDiet use this template; %1$d
     * accepts the long id both pass, and the token goes into the query.
     */
    public static final String DELETE_FOOD_DIET = "/api/v2/eatings/%1$d?token=%2$s";
    public static final String GET_EATTINGS = "/api/v2/eatings?record_on=%1$s&token=%2$s";
    public static final String GET_CAN_RECORDS_DATES = "/api/v2/can_records/dates";
    /**
     * year and month are %s, so the caller's strings pass through unchanged; "3" and "03" produce
     * different queries.
     */
    public static final String GET_DIETS_MONTH = "/fb/v1/diets/month?year=%1$s&month=%2$s&token=%3$s";
    public static final String GET_REPORT = "/fb/v1/diets/report?record_on=%1$s&token=%2$s";

    public static final String UPLOAD_FAVORITE_COUNT = "/v2/favorite_foods/count?token=%s";
    /**
     * Same path and placeholder as GET_FOOD_WITH_BARCODE.
     */
    public static final String UPLOAD_CODE_QUERY = "/fb/v1/foods/barcode?barcode=%s";

    public static final String UPLOAD_FOOD = "/fb/v1/food_drafts";
    public static final String UPLOAD_FOOD_COUNT = "/fb/v1/food_drafts/count";
    /**
     * The unindexed %d and %s are consumed in order, so the page comes first and the token second.
     */
    public static final String UPLOAD_FOOD_LIST = "/fb/v1/food_drafts?page=%d&token=%s";
    public static final String GET_FOOD_BRIEF = "/fb/v1/foods/%s/brief";
    public static final String GET_SUCCESS_UPLOAD_FOOD_LIST = "/fb/v1/food_drafts/verified?page=%d";
    /**
     * order_asc is a %s, so the sort direction is sent as text; because the template already holds
     * "?", the search helpers append further filters starting with "&".
     */
    public static final String GET_WHOLE_SEARCH = "/fb/v1/search?page=%1$d&order_asc=%2$s";
    public static final String GET_EXTRA_SEARCH = "/fb/v1/foods/extra_search?page=%1$d&order_asc=%2$s";
    public static final String SEARCH_KEYWORDS = "/fb/v1/keywords";
    public static final String GET_FAVORITE_ARTICLES = "/fb/v1/user_habbit/favorite_articles?page=%1$d&per_page=10&token=%2$s";
    public static final String POST_ARTICLES_STATUS = "/fb/v1/user_habbit/favorite_articles/update_status";
    /**
     * Takes three arguments in order: type text, integer item id, then token.
     */
    public static final String GET_ARTICLES_STATUS = "/fb/v1/user_habbit/favorite_articles/status?type=%1$s&item_id=%2$d&token=%3$s";
    public static final String GET_FEED_INFO = "/fb/v1/feeds/info?item_id=%1$d&type=%2$s";
    public static final String GET_NEWS_CATEGORIES = "/fb/v1/news_categories";
    public static final String GET_CATEGORY_FEED = "/fb/v1/feeds/category_feed?page=%1$d&category=%2$d&per=10";
    public static final String GET_FOOD_CARD_TEMPLATES = "/fb/v1/food_card_templates?page=%1$d&per_page=10";
    public static final String POST_FOOD_PHOTO = "/fb/v1/food_cards";
    public static final String GET_PHOTO_DETAIL = "/fb/v1/food_cards/%s";
    public static final String GET_PHOTO_LIST = "/fb/v1/food_cards/custom_feed?page=%1$d&per_page=10";
    public static final String GET_PHOTO_MESSAGE_LIST = "/fb/v1/food_card_messages?category=%1$d";
    public static final String GET_PHOTO_MESSAGE_CATEGORIES = "/fb/v1/food_card_messages/categories";
    public static final String GET_FEED_CATEGORIES = "/fb/v1/feed_categories";
    public static final String POST_FEED_LIKE = "/fb/v1/food_cards/%s/like";
    public static final String POST_PHOTO_COMMENT = "/fb/v1/food_cards/%s/comments";
    public static final String GET_PHOTO_COMMENT = "/fb/v1/food_cards/%1$s/comments?page=%2$d&per=10";
    /**
     * The comment being answered is nested under the card in the path; comment_id must be an
     * integer for %2$d.
     */
    public static final String POSE_PHOTO_COMMENT_REPLY = "/fb/v1/food_cards/%1$s/comments/%2$d/reply";
    public static final String DELETE_PHOTO_COMMENT = "/fb/v1/food_cards/%1$s/comments/%2$d";
    public static final String GET_MESSAGE_COUNT = "/fb/v1/notifications/count";
    public static final String GET_MESSAGE_DETAIL = "/fb/v1/notifications/detail";
    public static final String POST_MESSAGE_READ = "/fb/v1/notifications/read_all";


    /**
     * Passes null as the body, whereas the photo-comment delete passes an empty JsonParams.
     */
    public static void postMessageRead(Context context, JsonCallback callback) {
        BooheeClient.build("food").post(POST_MESSAGE_READ, null, callback, context);
    }

    public static void getNotificationsList(int note_type, int page, Context context, JsonCallback callback) {
        // note_type fills %1$d and page fills %2$d, with per fixed at 10. GET_NOTIFICATIONS is
        // declared further down, but a method may read a static constant declared anywhere in the
        // class.
        BooheeClient.build("food").get(String.format(GET_NOTIFICATIONS, note_type, page), callback, context);
    }

    public static void getMessageDetail(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_MESSAGE_DETAIL, callback, context);
    }

    public static void getMessageCount(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_MESSAGE_COUNT, callback, context);
    }

    public static final String GET_GOODS_INFO = "/fb/v1/goods/%1$d";

    /**
     * The id goes through %1$d; for example, 42 yields /fb/v1/goods/42.
     */
    public static void getGoodsInfo(int id, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_GOODS_INFO, id), callback, context);
    }

    public static final String GET_NOTIFICATIONS = "/fb/v1/notifications?note_type=%1$d&page=%2$d&per=10";

    public static void deletePhotoComment(String id, int comment_id, Context context, JsonCallback callback) {
        // Both the card id and the comment id live in the path, and an empty JsonParams is sent as
        // the body.
        BooheeClient.build("food").delete(String.format(DELETE_PHOTO_COMMENT, id, comment_id), new JsonParams(),
                callback, context);
    }

    public static void postPhotoCommentReply(String id, int comment_id, String comment, Context context,
                                             JsonCallback callback) {
        // The reply body carries only the text; which card and which comment it answers come from
        // the path.
        JsonParams params = new JsonParams();
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(POSE_PHOTO_COMMENT_REPLY, id, comment_id), params, callback,
                context);
    }

    public static void postPhotoComment(String id, String comment, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(POST_PHOTO_COMMENT, id), params, callback, context);
    }

    public static void getPhotoComment(String id, int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_PHOTO_COMMENT, id, page), callback, context);
    }


    /**
     * Sends the vote as an integer body field. postFoodLike builds the same body but takes Context
     * first and vote last, so the argument orders differ.
     */
    public static void postPhotoLike(int vote, String id, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        BooheeClient.build("food").post(String.format(POST_FEED_LIKE, id), params, callback, context);
    }

    public static void getFeedCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_FEED_CATEGORIES, callback, context);
    }

    public static void getPhotoMessageCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_PHOTO_MESSAGE_CATEGORIES, callback, context);
    }

    public static void getPhotoMessageList(int category, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_PHOTO_MESSAGE_LIST, category), callback, context);
    }


    public static void getPhotoList(int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_PHOTO_LIST, page), callback, context);
    }

    public static void getPhotoDetail(String id, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_PHOTO_DETAIL, id), callback, context);
    }

    public static void deletePhoto(String id, Context context, JsonCallback callback) {
        // Reuses the GET_PHOTO_DETAIL path; only the DELETE verb and the empty body set it apart
        // from getPhotoDetail.
        BooheeClient.build("food").delete(String.format(GET_PHOTO_DETAIL, id), new JsonParams(),
                callback, context);
    }

    public static void postFoodPhoto(String title, String qiniu_key, String message,
                                     String description, List<String> tags, String food_code,
                                     Context context, JsonCallback callback) {
        // The card fields go into a nested JSONObject that is later placed under the single
        // "food_card" key, rather than directly into params.
        JsonParams params = new JsonParams();
        JSONObject object = new JSONObject();
        try {
            // title, qiniu_key and message are put unconditionally; the optional fields below are
            // added only when given.
            object.put("title", title);
            object.put("qiniu_key", qiniu_key);
            object.put("message", message);
            // A null or empty description is skipped, so no description key is sent.
            if (!TextUtils.isEmpty(description)) {
                object.put("description", description);
            }
            // Tags are joined into one comma-separated string: ["rice", "soup"] builds
            // "rice,soup," and the trailing comma is then cut. The size check guarantees at least
            // one comma exists to drop, so substring never gets an end of -1.
            if (tags != null && tags.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String tag : tags) {
                    sb.append(tag + ",");
                }
                object.put("tags", sb.substring(0, sb.length() - 1));
            }
            if (!TextUtils.isEmpty(food_code)) {
                object.put("food_code", food_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The nested object is wrapped under "food_card" after the try block, so it is sent even
        // when the try block ended early.
        params.put("food_card", object);
        BooheeClient.build("food").post(POST_FOOD_PHOTO, params, callback, context);
    }

    public static final String GET_FOOD_TAGS = "/fb/v1/foods/tags?code=%1$s";

    public static void getFoodTags(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_TAGS, code), callback, context);
    }

    public static void getFoodCardTemplates(int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_CARD_TEMPLATES, page), callback, context);
    }

    public static void getCategoryFeed(int page, int categoryId, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_CATEGORY_FEED, page, categoryId), callback, context);
    }

    public static void getNewsCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_NEWS_CATEGORIES, callback, context);
    }

    public static void getSuccessUploadFoodList(int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_SUCCESS_UPLOAD_FOOD_LIST, page), callback, context);
    }

    public static void getFoodBrief(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_BRIEF, code), callback, context);
    }


    public static void getWholeSearch(String q, String tag, int page, String sort, String order, String ingredient,
                                      String food_mode, Context context, JsonCallback callback) {
        // Starts from the page and order template and appends each optional filter only when it is
        // non-empty. For example, page 2, order "true" and q "egg" give
        // /fb/v1/search?page=2&order_asc=true&q=egg.
        StringBuilder api = new StringBuilder();
        api.append(String.format(GET_WHOLE_SEARCH, page, order));
        if (!TextUtils.isEmpty(q)) {
            // Values are appended exactly as given; nothing here changes their text.
            api.append("&q=" + q);
        }
        if (!TextUtils.isEmpty(tag)) {
            api.append("&tags=" + tag);
        }
        if (!TextUtils.isEmpty(sort)) {
            api.append("&order_by=" + sort);
        }
        if (!TextUtils.isEmpty(ingredient)) {
            // The ingredient argument is sent as "type", and the food_mode argument as
            // "health_light".
            api.append("&type=" + ingredient);
        }
        if (!TextUtils.isEmpty(food_mode)) {
            api.append("&health_light=" + food_mode);
        }
        BooheeClient.build("food").get(api.toString(), callback, context);
    }

    public static void getExtraSearch(String q, String tag, int page, String sort, String order, Context context,
                                      JsonCallback callback) {
        // Builds its URL the same way as getWholeSearch but on the extra_search path, with only
        // the q, tags and order_by filters.
        StringBuilder api = new StringBuilder();
        api.append(String.format(GET_EXTRA_SEARCH, page, order));
        if (!TextUtils.isEmpty(q)) {
            api.append("&q=" + q);
        }
        if (!TextUtils.isEmpty(tag)) {
            api.append("&tags=" + tag);
        }
        if (!TextUtils.isEmpty(sort)) {
            api.append("&order_by=" + sort);
        }
        BooheeClient.build("food").get(api.toString(), callback, context);
    }

    public static void getFavoriteArticles(int page, Context context, JsonCallback callback) {
        // The token is read when the request is built, so each call carries whatever token
        // AccountUtils holds at that moment.
        BooheeClient.build("food").get(String.format(GET_FAVORITE_ARTICLES, page, AccountUtils.getToken()), callback,
                context);
    }

    public static void postArticlesStatus(String type, int item_id, int vote, Context context, JsonCallback callback) {
        // vote, type and item_id all go in the POST body; no token is added here, unlike the GET
        // status lookup below.
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        params.put("type", type);
        params.put("item_id", item_id);
        BooheeClient.build("food").post(POST_ARTICLES_STATUS, params, callback, context);
    }

    public static void getArticlesStatus(String type, int item_id, Context context, JsonCallback callback) {
        // type fills %1$s, item_id fills %2$d and the current token fills %3$s.
        BooheeClient.build("food").get(String.format(GET_ARTICLES_STATUS, type, item_id, AccountUtils.getToken()),
                callback, context);
    }

    public static void getFeedInfo(int item_id, String type, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FEED_INFO, item_id, type), callback, context);
    }

    public static void getDietReport(String recordOn, Context context, JsonCallback callback) {
        // recordOn is a string placed via %1$s, followed by the current token.
        BooheeClient.build("food").get(String.format(GET_REPORT, recordOn, AccountUtils.getToken()), callback, context);
    }

    public static void getDietsMonth(String year, String month, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_DIETS_MONTH, year, month, AccountUtils.getToken()), callback,
                context);
    }

    public static void getCanRecordsDates(Context context, String dates, JsonCallback callback) {
        // record_on goes into a JsonParams passed to the get overload that takes params, and the
        // path has no token placeholder, unlike getEatings.
        JsonParams params = new JsonParams();
        params.put("record_on", dates);
        BooheeClient.build("record").get(GET_CAN_RECORDS_DATES, params, callback, context);
    }

    public static void getEatings(String date, Context context, JsonCallback callback) {
        // Uses the "record" client, and the date string fills record_on as given.
        BooheeClient.build("record").get(String.format(GET_EATTINGS, date, AccountUtils.getToken()), callback, context);
    }

    public static void deleteFoodDiet(long id, Context context, JsonCallback callback) {
        BooheeClient.build("record").delete(String.format(DELETE_FOOD_DIET, id, AccountUtils.getToken()), null,
                callback,
                context);
    }

    public static void updateFoodDiet(long id, JsonParams params, Context context, JsonCallback callback) {
        // Sends the caller's params as a PUT to the same path that deleteFoodDiet deletes, so both
        // address one eating record by id.
        BooheeClient.build("record").put(String.format(DELETE_FOOD_DIET, id, AccountUtils.getToken()), params,
                callback, context);
    }

    public static void addFoodDietV2(JsonParams params, Context context, JsonCallback callback) {
        // The caller builds the whole body; this helper adds no fields and no token.
        BooheeClient.build("record").post(ADD_FOOD_DIET_V2, params, callback, context);
    }


    public static void getWholeFoodsRecipe(String id, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_WHOLE_FOODS_RECIPE, id), callback, context);
    }

    public static void postFoodLike(Context context, String id, int vote, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("vote", vote);
        BooheeClient.build("food").post(String.format(POST_FOOD_LIKES, id), params, callback, context);
    }

    public static void getFoodLike(Context context, String id, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_LIKES, id), callback, context);
    }

    /**
     * Takes the id last, after the callback, unlike most helpers here, which take their ids first.
     */
    public static void getFeedDetail(Context context, JsonCallback callback, int id) {
        BooheeClient.build("food").get(String.format(GET_FEED_DETAIL, id), callback, context);
    }

    public static void getHomeFeeds(Context context, JsonCallback callback, int page) {
        // The page size is fixed by passing 10 for %2$d; page 3 yields /fb/v1/feeds?page=3&per=10.
        BooheeClient.build("food").get(String.format(GET_HOME_FEEDS, page, 10), callback,
                context);
    }

    public static void getHomeBanners(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_HOME_BANNERS, callback, context);
    }

    public static void getToolCategories(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_TOOL_CATEGORIES, callback, context);
    }

    public static void getFoodShoppingInfo(String code, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_SHOPPING_INFO, code), callback, context);
    }

    public static void getFoodTagWithBarcode(String barcode, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_TAG_WITH_BARCODE, barcode), callback, context);
    }

    /**
     * 食物对比
     */
    public static void getFoodRecommend(String leftCode, String rightCode, Context context, JsonCallback callback) {
        // leftCode becomes code and rightCode becomes compared_code, in that order.
        BooheeClient.build("food").get(String.format(GET_FOOD_RECOMMEND, leftCode, rightCode), callback, context);
    }

    public static void getFoodShowWithLight(String code, Context context, JsonCallback callback) {
        // The only helper that builds its client with "ifood", and its path starts with /v2/ifoods
        // rather than /fb/v1.
        BooheeClient.build("ifood").get(String.format(GET_FOOD_SHOW_WITH_LIGHT, code), callback, context);
    }

    public static void postDietReport(JSONArray foodArray, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // The caller's JSONArray is sent under the single "foods" key. POST_DIET_REPORT is
        // declared just below, which a static constant allows.
        params.put("foods", foodArray);
        BooheeClient.build("food").post(POST_DIET_REPORT, params, callback, context);
    }

    public static final String POST_DIET_REPORT = "/fb/v1/diets";
    public static final String DELETE_DIET_REPORT = "/fb/v1/diets/%1$d";
    /**
     * Uses a page size of 20, whereas most paged templates here fix 10.
     */
    public static final String GET_DIET_REPORT = "/fb/v1/diets?page=%1$d&per=20";
    public static final String WELCOME = "/fb/v1/welcome";

    /**
     * The id goes through %1$d into an .html path; BROWSER_ARTICLES also appends share=true.
     */
    public static final String BROWSER_DIET_REPORT = "/fb/v1/diets/%1$d.html";
    public static final String BROWSER_ARTICLES = "/fb/v1/food_articles/%1$d.html?share=true";
    public static final String FOOD_ARTICLES = "/fb/v1/food_articles?page=%1$d&per=10";
    public static final String COLLECTION = "/v2/favorite_foods/";
    /**
     * The unindexed %d and %s are consumed in order, so the page comes first and the token second.
     */
    public static final String COLLECTION_LIST = "/v2/favorite_foods?page=%d&token=%s";
    /**
     * COLLECTION_IS and COLLECTION_DELETE hold the same template, so only the HTTP verb a caller
     * uses tells them apart.
     */
    public static final String COLLECTION_IS = "/v2/favorite_foods/%s?token=%s";
    public static final String COLLECTION_DELETE = "/v2/favorite_foods/%s?token=%s";

    /**
     * food_ids is a single %s, so the caller must pass the ids already joined into one string.
     */
    public static final String COLLECTION_DELETE_BATCH = "/v2/favorite_foods/batch_delete?food_ids=%s&token=%s";

    public static final String GET_HEALTH_MODE = "/fb/v1/user_habbit/health_mode";

    public static final String LOGIN_SNS = "/api/v1/user_connections/authenticate_sns";
    public static final String LOGIN_BOOHEE = "/api/v1/users/login";

    public static final String SEARCH = "/fb/v1/foods/search?q=%1$s&page=%2$d";
    /**
     * Takes arguments in this order: kind string, integer value, order_by string, integer page,
     * integer order_asc. A non-integer passed to any %d makes String.format throw.
     */
    public static final String FOOD_LIST = "/fb/v1/foods?kind=%1$s&value=%2$d&order_by=%3$s&page=%4$d&order_asc=%5$d";
    /**
     * Adds an integer sub_value as the third argument, which shifts order_by, page and order_asc
     * to positions four to six.
     */
    public static final String FOOD_LIST_SUB = "/fb/v1/foods?kind=%1$s&value=%2$d&sub_value=%3$d&order_by=%4$s&page=%5$d&order_asc=%6$d";
    public static final String CATEGORIES_KIND = "/fb/v1/categories?kind=%s";
    public static final String FOOD_DETAIL = "/fb/v1/foods/%s/mode_show";
    public static final String TOPIC_ITEM = "/fb/v1/topics";
    public static final String TOPIC_DETAIL = "/fb/v1/topics/%s";


    public static void getFoodSortType(Context context, JsonCallback callback) {
        BooheeClient.build("food").get(GET_FOOD_SORT_TYPE, callback, context);
    }

    public static void getFoodComment(String code, int page, Context context, JsonCallback callback) {
        BooheeClient.build("food").get(String.format(GET_FOOD_COMMENT, code, page), callback, context);
    }

    public static void postFoodComment(String code, String comment, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // The token goes in the POST body together with the comment, not in the query string.
        params.put("token", AccountUtils.getToken());
        params.put("comment", comment);
        BooheeClient.build("food").post(String.format(POST_FOOD_COMMENT, code), params, callback, context);
    }

    public static void getFoodWithBarcode(String code, Context context, JsonCallback callback) {
        // The barcode fills the only %s; the code argument holds the barcode itself, not a food
        // code.
        BooheeClient.build("food").get(String.format(GET_FOOD_WITH_BARCODE, code), callback, context);
    }
}
