package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.Store.Fail;
import static standin.Store.User;
import static standin.Store.fmt;
import static standin.Store.is;
import static standin.Store.listOf;
import static standin.Store.num;
import static standin.Store.o;
import static standin.Store.page;
import static standin.Store.str;

/**
 * Part of the stand-in server for the app's service hosts: the food and ifood hosts (search,
 * categories, food details, favourites, likes, comments, feeds and articles, photo cards,
 * notifications, drafts), computed from the data file and the in-memory state.
 */
class Foods {

    /** Light levels per 100 g: at or below the first bound 低, at or below the second 中, else 高. */
    private static final Object[][] LEVELS = {{"calory", 100, 250}, {"protein", 5, 15}, {"fat", 3, 17.5},
            {"carbohydrate", 10, 40}, {"fiber_dietary", 3, 6}, {"gi", 55, 70}, {"gl", 10, 20}};

    private final Store s;

    Foods(Store s) {
        this.s = s;
    }

    Object handle(String name, Server.Req r) {
        switch (name) {
            case "search": return search(r);
            case "sortTypes": return o("types", s.data.get("sort_types"));
            case "categories": return categories(r);
            case "categoryFoods": return categoryFoods(r);
            case "barcode": return barcode(r);
            case "detailBarcode": return detailBarcode(r);
            case "recommend": return recommend(r);
            case "tags": return o("tags", s.foodOr404(r.str("code")).get("tags"));
            case "brief": return brief(r);
            case "detail": return detail(s.foodOr404(r.v.get(0)), r);
            case "showWithLight": return showWithLight(r);
            case "foodLikes": return foodLikes(r, false);
            case "foodLike": return foodLikes(r, true);
            case "foodComments": return page("comments", listOf(s.foodComments, s.foodOr404(r.v.get(0))
                    .get("code").getAsString()), r.num("page"), 10);
            case "foodComment": return foodComment(r);
            case "revision": return revision(r);
            case "recipes": return recipes(r, "douguo");
            case "ownRecipes": return recipes(r, "own");
            case "favourites": return favourites(r);
            case "favouriteAdd": return favouriteAdd(r);
            case "favouriteCount": return o("count", listOf(s.favFoods, r.login().id).size());
            case "favouriteBatchDelete": return favouriteBatchDelete(r);
            case "favouriteStatus": return o("food_id", foodId(r.v.get(0)), "status",
                    listOf(s.favFoods, r.login().id).contains(foodId(r.v.get(0))));
            case "favouriteDelete": return favouriteDelete(r);
            case "feedCategories": return o("categories", s.data.get("feed_categories"));
            case "homeFeeds": return homeFeeds(r);
            case "categoryFeed": return categoryFeed(r);
            case "feedInfo": return feedInfo(r);
            case "banners": return banners(r);
            case "articles": return articles(r);
            case "articlePage": return articlePage(r);
            case "foodLinkPage": return foodLinkPage(r);
            case "favouriteArticles": return favouriteArticles(r);
            case "articleStatus": return articleStatus(r, false);
            case "articleVote": return articleStatus(r, true);
            case "templates": return templates(r);
            case "messageCategories": return messageCategories();
            case "messages": return messages(r);
            case "cardPost": return cardPost(r);
            case "cards": return cards(r);
            case "card": return cardJson(card(r), r.user(), r);
            case "cardDelete": return cardDelete(r);
            case "cardLike": return cardLike(r);
            case "cardComments": {
                List<JsonElement> l = new ArrayList<JsonElement>();
                for (JsonElement c : card(r).getAsJsonArray("comments")) {
                    l.add(0, c);
                }
                return page("comments", l, r.num("page"), 10);
            }
            case "cardComment": return cardComment(r);
            case "cardCommentDelete": return cardCommentDelete(r);
            case "notifications": return notifications(r);
            case "notificationCount": return notificationCount(r);
            case "notificationsRead": return notificationsRead(r);
            case "draftPost": return draftPost(r);
            case "drafts": return page("foods", listOf(s.drafts, r.login().id), r.num("page"), 10);
            case "draftCount": return o("count", listOf(s.drafts, r.login().id).size());
            case "draftsVerified": return draftsVerified(r);
            default: return null;
        }
    }

    // ---- foods ----

    String thumb(JsonObject f, Server.Req r) {
        return f.has("image_url") ? str(f, "image_url") : r.img("food/" + f.get("code").getAsString() + ".png");
    }

    /** A food as the lists show it: code, name, image, calory and every nutrient as text. */
    JsonObject item(JsonObject f, Server.Req r) {
        JsonObject o = o("id", f.get("id"), "code", f.get("code"), "name", f.get("name"),
                "thumb_image_url", thumb(f, r), "calory", fmt(s.nutrient(f, "calory")), "weight", "100",
                "is_liquid", is(f, "liquid"), "health_light", f.get("light"), "type", f.get("type"));
        for (String k : s.nutrientKeys) {
            o.addProperty(k, fmt(s.nutrient(f, k)));
        }
        return o;
    }

    double gl(JsonObject f) {
        return num(f, "gi") * s.nutrient(f, "carbohydrate") / 100;
    }

    static String level(String key, double value) {
        for (Object[] l : LEVELS) {
            if (l[0].equals(key)) {
                return value <= ((Number) l[1]).doubleValue() ? "低"
                        : value <= ((Number) l[2]).doubleValue() ? "中" : "高";
            }
        }
        return "";
    }

    JsonObject lights(JsonObject f) {
        JsonObject o = new JsonObject();
        for (Object[] l : LEVELS) {
            String k = (String) l[0];
            boolean noGi = k.startsWith("g") && !f.has("gi");
            o.addProperty(k, noGi ? "" : level(k, "gi".equals(k) ? num(f, "gi") : "gl".equals(k) ? gl(f) : s.nutrient(f, k)));
        }
        return o;
    }

    JsonObject unit(JsonObject f, JsonElement u) {
        int id = u.getAsJsonArray().get(0).getAsInt();
        String name = u.getAsJsonArray().get(1).getAsString();
        double eat = u.getAsJsonArray().get(3).getAsDouble();
        return o("unit_id", id, "id", id, "amount", "1", "unit", name, "unit_name", name,
                "weight", fmt(u.getAsJsonArray().get(2).getAsDouble()), "eat_weight", fmt(eat),
                "calory", fmt(eat * s.nutrient(f, "calory") / 100));
    }

    List<JsonObject> units(JsonObject f) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement u : f.getAsJsonArray("units")) {
            l.add(unit(f, u));
        }
        return l;
    }

    JsonObject detail(JsonObject f, Server.Req r) {
        JsonObject o = item(f, r);
        JsonObject ingredient = o("calory", fmt(s.nutrient(f, "calory")));
        for (String k : s.nutrientKeys) {
            ingredient.addProperty(k, fmt(s.nutrient(f, k)));
        }
        int light = num(f, "light");
        o.addProperty("large_image_url", thumb(f, r));
        o.addProperty("gi", f.has("gi") ? f.get("gi").getAsString() : "");
        o.addProperty("gl", f.has("gi") ? fmt(gl(f)) : "");
        o.add("lights", lights(f));
        o.add("ingredient", ingredient);
        o.add("units", Store.a(units(f)));
        o.add("compare", compare(f, r));
        o.addProperty("recipe", recipeType(f).length() > 0);
        o.addProperty("recipe_type", recipeType(f));
        o.addProperty("appraise", light == 1 ? "推荐食用" : light == 2 ? "适量食用" : "少吃为好");
        o.addProperty("uploader", str(f, "uploader"));
        o.addProperty("comments_ct", listOf(s.foodComments, f.get("code").getAsString()).size());
        o.add("tags", f.get("tags"));
        return o;
    }

    /** 100 g of the food against a bowl of rice (rice itself against apples). */
    JsonObject compare(JsonObject f, Server.Req r) {
        JsonObject target = s.food("mifan".equals(str(f, "code")) ? "pingguo" : "mifan");
        JsonObject u = unit(target, target.getAsJsonArray("units").get(0));
        double per = Double.parseDouble(u.get("calory").getAsString());
        return o("target_name", target.get("name"), "target_image_url", thumb(target, r), "amount0", "100",
                "unit0", is(f, "liquid") ? "毫升" : "克", "amount1", fmt(s.nutrient(f, "calory") / per),
                "unit1", u.get("unit"));
    }

    private JsonObject search(Server.Req r) {
        String q = r.str("q").trim();
        String tag = r.str("tags");
        List<JsonObject> found = new ArrayList<JsonObject>();
        Set<String> tags = new LinkedHashSet<String>();
        for (JsonObject f : s.foods) {
            List<String> ftags = strings(f, "tags");
            boolean match = q.length() == 0 || str(f, "name").contains(q) || str(f, "code").contains(q.toLowerCase())
                    || ftags.contains(q);
            match &= tag.length() == 0 || ftags.contains(tag);
            match &= !r.has("type") || r.str("type").equals(str(f, "type"));
            match &= !r.has("health_light") || num(f, "light") == r.num("health_light");
            if (match) {
                found.add(f);
                tags.addAll(ftags);
            }
        }
        if (r.has("order_by")) {
            sort(found, r.str("order_by"), "asc".equals(r.str("order_asc")) || "1".equals(r.str("order_asc")));
        } else if (q.length() > 0) {
            final String query = q;
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Boolean.compare(!str(a, "name").startsWith(query), !str(b, "name").startsWith(query));
                }
            });
        }
        JsonObject o = page("items", items(found, r), r.num("page"), 20);
        List<JsonObject> tagList = new ArrayList<JsonObject>();
        for (String t : tags) {
            tagList.add(o("name", t));
        }
        o.add("tags", Store.a(tagList));
        return o;
    }

    void sort(List<JsonObject> foods, final String key, final boolean asc) {
        Collections.sort(foods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(s.nutrient(a, key), s.nutrient(b, key));
                return asc ? c : -c;
            }
        });
    }

    List<JsonObject> items(List<JsonObject> foods, Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : foods) {
            l.add(item(f, r));
        }
        return l;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<String>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    private JsonObject categories(Server.Req r) {
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonElement g : s.data.getAsJsonArray("categories")) {
            String kind = str(g.getAsJsonObject(), "kind");
            List<JsonObject> cats = new ArrayList<JsonObject>();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject co = c.getAsJsonObject();
                List<JsonObject> subs = new ArrayList<JsonObject>();
                if (co.has("sub")) {
                    for (JsonElement sub : co.getAsJsonArray("sub")) {
                        int id = sub.getAsJsonArray().get(0).getAsInt();
                        subs.add(category(id, sub.getAsJsonArray().get(1).getAsString(), kind, "sub", null, r));
                    }
                }
                cats.add(category(num(co, "id"), str(co, "name"), kind, "group".equals(kind) ? "group" : kind, subs, r));
            }
            groups.add(o("kind", kind, "title", g.getAsJsonObject().get("title"), "link_url", "", "link_text", "",
                    "categories", cats));
        }
        return o("group", groups, "group_count", groups.size());
    }

    private JsonObject category(int id, String name, String kind, String field, List<JsonObject> subs, Server.Req r) {
        List<JsonObject> in = inCategory("group".equals(kind) ? field : kind, id);
        return o("id", id, "name", name, "type", kind, "description", in.size() + "种食物",
                "image_url", in.isEmpty() ? "" : thumb(in.get(0), r),
                "sub_category_count", subs == null ? 0 : subs.size(), "sub_categories", subs);
    }

    private List<JsonObject> inCategory(String field, int id) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : s.foods) {
            if (num(f, field) == id) {
                l.add(f);
            }
        }
        return l;
    }

    private JsonObject categoryFoods(Server.Req r) {
        String kind = r.str("kind");
        List<JsonObject> found = inCategory("group".equals(kind) ? (r.has("sub_value") ? "sub" : "group") : kind,
                r.has("sub_value") ? r.num("sub_value") : r.num("value"));
        String key = "calory";
        for (JsonElement t : s.data.getAsJsonArray("sort_types")) {
            if (num(t.getAsJsonObject(), "index") == r.num("order_by") || str(t.getAsJsonObject(), "code").equals(r.str("order_by"))) {
                key = str(t.getAsJsonObject(), "code");
            }
        }
        sort(found, key, r.num("order_asc") == 1);
        return page("foods", items(found, r), r.num("page"), 20);
    }

    private JsonObject withBarcode(String code) {
        for (JsonObject f : s.foods) {
            if (strings(f, "barcodes").contains(code)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject barcode(Server.Req r) {
        JsonObject f = withBarcode(r.str("barcode"));
        return o("foods", f == null ? new ArrayList<Object>() : Collections.singletonList(item(f, r)));
    }

    private JsonObject detailBarcode(Server.Req r) {
        JsonObject f = withBarcode(r.str("barcode"));
        if (f == null) {
            throw new Fail(404, 404, "没有找到这个条码的食物");
        }
        return o("food", o("code", f.get("code"), "name", f.get("name"), "thumb_image_url", thumb(f, r),
                "calory", fmt(s.nutrient(f, "calory")), "is_liquid", is(f, "liquid"), "tags", f.get("tags"),
                "health_light", f.get("light")));
    }

    /** The better of two foods: the greener light, then the fewer kilocalories per 100 g. */
    private JsonObject recommend(Server.Req r) {
        JsonObject a = s.foodOr404(r.str("code"));
        JsonObject b = s.foodOr404(r.str("compared_code"));
        int c = num(a, "light") != num(b, "light") ? num(a, "light") - num(b, "light")
                : Double.compare(s.nutrient(a, "calory"), s.nutrient(b, "calory"));
        JsonObject better = c <= 0 ? a : b;
        JsonObject other = c <= 0 ? b : a;
        String why = num(better, "light") < num(other, "light") ? "健康等级更好" : "热量更低";
        return o("food", o("code", better.get("code"), "name", better.get("name"), "thumb_image_url", thumb(better, r),
                "recommendation", String.format("%s%s：每100克%s千卡，%s每100克%s千卡", str(better, "name"), why,
                        fmt(s.nutrient(better, "calory")), str(other, "name"), fmt(s.nutrient(other, "calory")))));
    }

    private JsonObject brief(Server.Req r) {
        JsonObject f = s.foodOr404(r.v.get(0));
        JsonObject names = s.data.getAsJsonObject("nutrient_names");
        List<JsonObject> nutrition = new ArrayList<JsonObject>();
        for (String k : names.keySet()) {
            nutrition.add(o("name", names.getAsJsonArray(k).get(0), "value", fmt(s.nutrient(f, k)),
                    "unit", names.getAsJsonArray(k).get(1), "remark", level(k, s.nutrient(f, k))));
        }
        return o("code", f.get("code"), "name", f.get("name"), "type", f.get("type"), "large_image_url", thumb(f, r),
                "thumb_image_url", thumb(f, r), "nutrition", nutrition);
    }

    private JsonObject showWithLight(Server.Req r) {
        JsonObject f = s.foodOr404(r.v.get(0));
        return o("food_id", f.get("id"), "code", f.get("code"), "name", f.get("name"),
                "calory", s.nutrient(f, "calory"), "thumb_image_name", thumb(f, r).substring("http://".length()),
                "health_light", f.get("light"), "lights", lights(f), "units", units(f));
    }

    private JsonObject foodLikes(Server.Req r, boolean vote) {
        String code = s.foodOr404(r.v.get(0)).get("code").getAsString();
        List<Integer> likes = listOf(s.foodLikes, code);
        User u = vote ? r.login() : r.user();
        if (vote) {
            likes.remove(Integer.valueOf(u.id));
            if (r.num("vote") == 1) {
                likes.add(u.id);
            }
        }
        return o("food_code", code, "like_ct", likes.size(), "like_status", u != null && likes.contains(u.id) ? 1 : 0);
    }

    private JsonObject foodComment(Server.Req r) {
        User u = r.login();
        String code = s.foodOr404(r.v.get(0)).get("code").getAsString();
        if (!r.has("comment")) {
            throw new Fail(422, 422, "评论不能为空");
        }
        JsonObject c = o("id", ++s.seq, "user_name", u.name, "user_key", u.userKey, "user_avatar", u.avatar,
                "content", r.str("comment"), "create_time", Store.now());
        listOf(s.foodComments, code).add(0, c);
        return o("comment", c);
    }

    private JsonObject revision(Server.Req r) {
        JsonObject f = s.foodOr404(r.v.get(0));
        if (!r.has("content")) {
            throw new Fail(422, 422, "请填写反馈内容");
        }
        User u = r.user();
        JsonObject rev = o("id", ++s.seq, "code", f.get("code"), "content", r.str("content"),
                "images", r.p.has("images") ? r.p.get("images") : Store.a(new ArrayList<Object>()),
                "user_key", u == null ? "" : u.userKey, "created_at", Store.now());
        s.revisions.add(rev);
        return o("success", true, "id", rev.get("id"));
    }

    /** The data's recipes that use the food, of one source: the app's own or the partner douguo. */
    private JsonObject recipes(Server.Req r, String source) {
        String code = str(s.foodOr404(r.v.get(0)), "code");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("recipes")) {
            if (str(e.getAsJsonObject(), "source").equals(source) && strings(e.getAsJsonObject(), "foods").contains(code)) {
                l.add(o("name", e.getAsJsonObject().get("name")));
            }
        }
        return o("recipes", l);
    }

    /** The source of the first recipe that uses the food, "" when none does. */
    private String recipeType(JsonObject f) {
        for (JsonElement e : s.data.getAsJsonArray("recipes")) {
            if (strings(e.getAsJsonObject(), "foods").contains(str(f, "code"))) {
                return str(e.getAsJsonObject(), "source");
            }
        }
        return "";
    }

    // ---- favourite foods (by food id) ----

    private int foodId(String idOrCode) {
        return num(s.foodOr404(idOrCode), "id");
    }

    private JsonObject favourites(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (Integer id : listOf(s.favFoods, r.login().id)) {
            l.add(0, item(s.food(String.valueOf(id)), r));
        }
        return page("foods", l, r.num("page"), 20);
    }

    private JsonObject favouriteAdd(Server.Req r) {
        int id = foodId(r.has("food_id") ? r.str("food_id") : r.str("code"));
        List<Integer> fav = listOf(s.favFoods, r.login().id);
        if (!fav.contains(id)) {
            fav.add(id);
        }
        return o("food_id", id, "status", true);
    }

    private JsonObject favouriteDelete(Server.Req r) {
        int id = foodId(r.v.get(0));
        if (!listOf(s.favFoods, r.login().id).remove(Integer.valueOf(id))) {
            throw new Fail(404, 404, "没有收藏这个食物");
        }
        return o("food_id", id, "status", false);
    }

    private JsonObject favouriteBatchDelete(Server.Req r) {
        List<Integer> fav = listOf(s.favFoods, r.login().id);
        int removed = 0;
        for (String id : r.str("food_ids").split(",")) {
            if (id.trim().length() > 0 && fav.remove(Integer.valueOf(foodId(id.trim())))) {
                removed++;
            }
        }
        return o("success", true, "count", removed);
    }

    // ---- feeds and articles ----

    private List<JsonObject> feeds() {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("feeds")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private JsonObject feed(int id) {
        for (JsonObject f : feeds()) {
            if (num(f, "item_id") == id) {
                return f;
            }
        }
        throw new Fail(404, 404, "没有这篇内容");
    }

    private String link(JsonObject f, Server.Req r) {
        return r.host("food") + "/fb/v1/food_articles/" + num(f, "item_id") + ".html";
    }

    private int articleLikes(JsonObject f) {
        int n = 0;
        for (List<String> l : s.favArticles.values()) {
            n += l.contains(str(f, "type") + ":" + num(f, "item_id")) ? 1 : 0;
        }
        return n;
    }

    JsonObject feedNews(JsonObject f, Server.Req r) {
        List<String> images = new ArrayList<String>();
        for (String i : strings(f, "images")) {
            images.add(r.img(i));
        }
        if (images.isEmpty() && f.has("image")) {
            images.add(r.img(str(f, "image")));
        }
        String image = f.has("image") ? r.img(str(f, "image")) : "";
        return o("item_id", f.get("item_id"), "type", f.get("type"), "link", link(f, r),
                "content_type", f.get("content_type"), "title", f.get("title"), "tail", f.get("tail"),
                "source", f.get("source"), "images", images, "background", image, "card_image", image,
                "publisher", f.get("source"), "publisher_avatar", "", "description", f.get("description"),
                "like_ct", articleLikes(f));
    }

    private JsonObject cardNews(JsonObject c) {
        return o("item_id", Integer.parseInt(str(c, "id")), "type", "food_card", "link", "", "content_type", 5,
                "title", c.get("title"), "tail", "", "source", c.get("user_name"), "images", Store.a(new ArrayList<Object>()),
                "background", c.get("image_url"), "card_image", c.get("image_url"), "publisher", c.get("user_name"),
                "publisher_avatar", c.get("user_avatar"), "description", c.get("description"),
                "like_ct", c.getAsJsonArray("likes").size());
    }

    private JsonObject homeFeeds(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : feeds()) {
            l.add(feedNews(f, r));
        }
        return page("feeds", l, r.num("page"), r.has("per") ? r.num("per") : 10);
    }

    private JsonObject categoryFeed(Server.Req r) {
        boolean cards = false;
        for (JsonElement c : s.data.getAsJsonArray("feed_categories")) {
            cards |= num(c.getAsJsonObject(), "id") == r.num("category") && is(c.getAsJsonObject(), "cards");
        }
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (cards) {
            for (JsonObject c : s.cards.values()) {
                l.add(0, cardNews(c));
            }
        } else {
            for (JsonObject f : feeds()) {
                if (num(f, "category") == r.num("category")) {
                    l.add(feedNews(f, r));
                }
            }
        }
        return page("feeds", l, r.num("page"), r.has("per") ? r.num("per") : 10);
    }

    private JsonObject feedInfo(Server.Req r) {
        JsonObject f = feed(r.num("item_id"));
        List<JsonObject> related = new ArrayList<JsonObject>();
        for (JsonObject other : feeds()) {
            if (other != f && num(other, "category") == num(f, "category")) {
                related.add(feedNews(other, r));
            }
        }
        List<JsonObject> links = new ArrayList<JsonObject>();
        for (String code : strings(f, "foods")) {
            for (JsonElement e : s.data.getAsJsonArray("food_links")) {
                if (str(e.getAsJsonObject(), "code").equals(code)) {
                    links.add(foodLink(e.getAsJsonObject(), r));
                }
            }
        }
        return o("item_id", f.get("item_id"), "type", f.get("type"), "title", f.get("title"),
                "background", f.has("image") ? r.img(str(f, "image")) : "", "content", f.get("content"),
                "share_link", link(f, r), "food_link_count", links.size(), "food_links", links,
                "related_items", related);
    }

    /** A shop link for a food: its picture and name, the seller's price and the link's page. */
    private JsonObject foodLink(JsonObject l, Server.Req r) {
        JsonObject food = s.food(str(l, "code"));
        return o("image_url", thumb(food, r), "food_name", food.get("name"), "price", l.get("price"),
                "seller_name", l.get("seller_name"), "link", r.host("food") + "/fb/v1/food_links/" + num(l, "id") + ".html");
    }

    private Server.Raw foodLinkPage(Server.Req r) {
        for (JsonElement e : s.data.getAsJsonArray("food_links")) {
            if (String.valueOf(num(e.getAsJsonObject(), "id")).equals(r.v.get(0))) {
                JsonObject l = foodLink(e.getAsJsonObject(), r);
                return new Server.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><h1>"
                        + str(l, "food_name") + "</h1><p>" + str(l, "seller_name") + " ￥" + str(l, "price")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new Fail(404, 404, "没有这个商品");
    }

    private JsonObject banners(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : feeds()) {
            if (f.has("image") && l.size() < 3) {
                l.add(o("image_key", r.img(str(f, "image")), "link_to", link(f, r), "title", f.get("title")));
            }
        }
        return o("banners", l);
    }

    private JsonObject articles(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : feeds()) {
            String image = f.has("image") ? r.img(str(f, "image")) : "";
            l.add(o("id", f.get("item_id"), "title", f.get("title"), "sub_title", f.get("description"),
                    "album_url", image, "banner_url", image));
        }
        return page("food_articles", l, r.num("page"), r.has("per") ? r.num("per") : 10);
    }

    private Server.Raw articlePage(Server.Req r) {
        JsonObject f = feed(Integer.parseInt(r.v.get(0)));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(str(f, "title")).append("</title></head><body><h1>").append(str(f, "title"))
                .append("</h1><p>").append(str(f, "content")).append("</p><ul>");
        for (String code : strings(f, "foods")) {
            JsonObject food = s.food(code);
            html.append("<li>").append(str(food, "name")).append(" ").append(fmt(s.nutrient(food, "calory")))
                    .append("千卡/100克</li>");
        }
        return new Server.Raw("text/html; charset=utf-8",
                html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject favouriteArticles(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String key : listOf(s.favArticles, r.login().id)) {
            JsonObject f = feed(Integer.parseInt(key.substring(key.indexOf(':') + 1)));
            l.add(0, o("item_id", f.get("item_id"), "type", f.get("type"), "link", link(f, r), "title", f.get("title")));
        }
        return page("items", l, r.num("page"), r.has("per_page") ? r.num("per_page") : 10);
    }

    private JsonObject articleStatus(Server.Req r, boolean vote) {
        JsonObject f = feed(r.num("item_id"));
        String key = str(f, "type") + ":" + num(f, "item_id");
        List<String> fav = listOf(s.favArticles, r.login().id);
        if (vote) {
            fav.remove(key);
            if (r.num("vote") == 1) {
                fav.add(key);
            }
        }
        return o("item_id", f.get("item_id"), "type", f.get("type"), "user_like_status", fav.contains(key) ? 1 : 0);
    }

    // ---- photo cards ----

    private JsonObject templates(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("card_templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String image = r.img(str(t, "image"));
            t.remove("image");
            t.addProperty("image_url", image);
            t.addProperty("sample_image_url", image);
            l.add(t);
        }
        return page("items", l, r.num("page"), r.has("per_page") ? r.num("per_page") : 10);
    }

    private JsonObject messageCategories() {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("card_messages")) {
            l.add(o("category", e.getAsJsonObject().get("category"), "name", e.getAsJsonObject().get("name")));
        }
        return o("categories", l);
    }

    private JsonObject messages(Server.Req r) {
        for (JsonElement e : s.data.getAsJsonArray("card_messages")) {
            if (num(e.getAsJsonObject(), "category") == r.num("category")) {
                List<JsonObject> l = new ArrayList<JsonObject>();
                for (String m : strings(e.getAsJsonObject(), "items")) {
                    l.add(o("message", m));
                }
                return o("items", l);
            }
        }
        throw new Fail(404, 404, "没有这个分类");
    }

    private JsonObject card(Server.Req r) {
        JsonObject c = s.cards.get(r.v.get(0));
        if (c == null) {
            throw new Fail(404, 404, "卡片不存在或已删除");
        }
        return c;
    }

    private JsonObject cardJson(JsonObject c, User u, Server.Req r) {
        JsonObject o = c.deepCopy();
        o.remove("likes");
        o.remove("comments");
        o.remove("user_id");
        o.addProperty("like_ct", c.getAsJsonArray("likes").size());
        o.addProperty("like_status", u != null && c.getAsJsonArray("likes").contains(Store.j(u.id)) ? 1 : 0);
        o.addProperty("comments_ct", c.getAsJsonArray("comments").size());
        return o;
    }

    private JsonObject cardPost(Server.Req r) {
        User u = r.login();
        JsonObject in = r.p.has("food_card") ? r.p.getAsJsonObject("food_card") : r.p;
        String key = str(in, "qiniu_key");
        if (key.length() == 0 || !s.uploads.containsKey(key)) {
            throw new Fail(422, 422, "请先上传图片");
        }
        String id = String.valueOf(++s.seq);
        List<String> tags = str(in, "tags").length() == 0 ? new ArrayList<String>()
                : Arrays.asList(str(in, "tags").split(","));
        s.cards.put(id, o("id", id, "title", str(in, "title"), "qiniu_key", key, "image_url", r.img(key),
                "message", str(in, "message"), "description", str(in, "description"), "tags", tags,
                "food_code", str(in, "food_code"), "user_id", u.id, "user_key", u.userKey, "user_name", u.name,
                "user_avatar", u.avatar, "post_date", Store.now(), "likes", new ArrayList<Object>(),
                "comments", new ArrayList<Object>()));
        return o("food_card_id", id);
    }

    /** The caller's own photo cards, newest first. */
    private JsonObject cards(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        User u = r.login();
        for (JsonObject c : s.cards.values()) {
            if (num(c, "user_id") == u.id) {
                l.add(0, cardJson(c, u, r));
            }
        }
        return page("items", l, r.num("page"), r.has("per_page") ? r.num("per_page") : 10);
    }

    private JsonObject cardDelete(Server.Req r) {
        JsonObject c = card(r);
        if (num(c, "user_id") != r.login().id) {
            throw new Fail(422, 422, "只能删除自己的卡片");
        }
        s.cards.remove(r.v.get(0));
        return o("success", true);
    }

    private JsonObject cardLike(Server.Req r) {
        User u = r.login();
        JsonObject c = card(r);
        boolean had = c.getAsJsonArray("likes").remove(Store.j(u.id));
        if (r.num("vote") == 1) {
            c.getAsJsonArray("likes").add(u.id);
            if (!had) {
                note(num(c, "user_id"), 1, u, c, null);
            }
        }
        return o("like_ct", c.getAsJsonArray("likes").size(), "like_status", r.num("vote") == 1 ? 1 : 0);
    }

    private JsonObject cardComment(Server.Req r) {
        User u = r.login();
        JsonObject c = card(r);
        if (!r.has("comment")) {
            throw new Fail(422, 422, "评论不能为空");
        }
        JsonObject to = r.v.size() > 1 ? comment(c, r.v.get(1)) : null;
        JsonObject cm = o("id", ++s.seq, "user_id", u.id, "user_name", u.name, "create_user", u.userKey,
                "user_avatar", u.avatar, "content", r.str("comment"), "create_time", Store.now(),
                "reply_to", to == null ? "" : str(to, "user_name"));
        c.getAsJsonArray("comments").add(cm);
        note(num(c, "user_id"), 2, u, c, cm);
        if (to != null && num(to, "user_id") != num(c, "user_id")) {
            note(num(to, "user_id"), 2, u, c, cm);
        }
        return o("comment", cm);
    }

    private JsonObject comment(JsonObject card, String id) {
        for (JsonElement e : card.getAsJsonArray("comments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, 404, "评论不存在");
    }

    private JsonObject cardCommentDelete(Server.Req r) {
        User u = r.login();
        JsonObject c = card(r);
        JsonObject cm = comment(c, r.v.get(1));
        if (num(cm, "user_id") != u.id && num(c, "user_id") != u.id) {
            throw new Fail(422, 422, "只能删除自己的评论");
        }
        c.getAsJsonArray("comments").remove(cm);
        return o("success", true);
    }

    // ---- notifications (1 like, 2 comment on a user's photo card) ----

    private void note(int toUser, int type, User from, JsonObject card, JsonObject comment) {
        if (toUser == from.id) {
            return;
        }
        s.notes.add(o("id", ++s.seq, "user_id", toUser, "note_type", type, "status", false, "data",
                o("food_card_id", Integer.parseInt(str(card, "id")), "food_card_image", card.get("image_url"),
                        "user_name", from.name, "user_avatar", from.avatar, "create_at", Store.now(),
                        "comment_id", comment == null ? 0 : num(comment, "id"),
                        "comment_content", comment == null ? "" : str(comment, "content"))));
    }

    private JsonObject notifications(Server.Req r) {
        int me = r.login().id;
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject n : s.notes) {
            if (num(n, "user_id") == me && num(n, "note_type") == r.num("note_type")) {
                l.add(0, n.deepCopy());
                n.addProperty("status", true);
            }
        }
        return page("notications", l, r.num("page"), r.has("per") ? r.num("per") : 10);
    }

    private JsonObject notificationCount(Server.Req r) {
        int me = r.login().id;
        int[] unread = new int[3];
        for (JsonObject n : s.notes) {
            if (num(n, "user_id") == me && !is(n, "status")) {
                unread[num(n, "note_type")]++;
            }
        }
        return o("count", unread[1] + unread[2], "like_count", unread[1], "comment_count", unread[2]);
    }

    private JsonObject notificationsRead(Server.Req r) {
        int me = r.login().id;
        for (JsonObject n : s.notes) {
            if (num(n, "user_id") == me) {
                n.addProperty("status", true);
            }
        }
        return o("success", true);
    }

    // ---- drafts: a new food sent by a user, checked at once ----

    private JsonObject draftPost(Server.Req r) {
        User u = r.login();
        JsonObject in = r.p.has("food_draft") ? r.p.getAsJsonObject("food_draft") : r.p;
        if (str(in, "food_name").length() == 0) {
            throw new Fail(422, 422, "请填写食物名称");
        }
        String barcode = str(in, "barcode");
        double calory = str(in, "calory").length() == 0 ? 0 : Double.parseDouble(str(in, "calory"));
        int state = withBarcode(barcode) != null || calory <= 0 ? 2 : 1;
        String message = withBarcode(barcode) != null ? "这个条码的食物已收录" : calory <= 0 ? "请填写热量" : "";
        String img = str(in, "front_img_key").length() > 0 ? r.img(str(in, "front_img_key")) : str(in, "front_img_url");
        int id = ++s.seq;
        JsonObject d = o("id", id, "code", "draft" + id, "food_name", str(in, "food_name"), "barcode", barcode,
                "calory", calory, "front_img_url", img, "thumb_img_url", img, "thumb_image_url", img,
                "state", state, "message", message, "created_at", Store.now());
        listOf(s.drafts, u.id).add(0, d);
        if (state == 1) {
            // A passed upload is a food like the data file's (per 100 g, no units, nutrients not given).
            JsonObject f = o("id", id, "code", "draft" + id, "name", str(in, "food_name"), "calory", calory,
                    "n", Collections.nCopies(s.nutrientKeys.size(), 0), "type", "packaged",
                    "light", 1 + Arrays.asList("低", "中", "高").indexOf(level("calory", calory)),
                    "tags", new ArrayList<Object>(), "units", new ArrayList<Object>(), "uploader", u.name);
            if (img.length() > 0) {
                f.addProperty("image_url", img);
            }
            s.uploaded.add(f);
        }
        return o("food_draft", d);
    }

    private JsonObject draftsVerified(Server.Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject d : listOf(s.drafts, r.login().id)) {
            if (num(d, "state") == 1) {
                l.add(d);
            }
        }
        return page("foods", l, r.num("page"), 10);
    }

    // ---- ranking lists (one host) ----

    List<JsonObject> rankingLists(Server.Req r) {
        List<JsonObject> lists = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("ranking_lists")) {
            JsonObject def = e.getAsJsonObject();
            List<JsonObject> sorted = new ArrayList<JsonObject>(s.foods);
            sort(sorted, str(def, "sort"), is(def, "asc"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject f : sorted.subList(0, Math.min(num(def, "limit"), sorted.size()))) {
                l.add(o("id", f.get("id"), "code", f.get("code"), "title", f.get("name"), "image", thumb(f, r)));
            }
            lists.add(o("id", def.get("id"), "target", def.get("target"), "list", l));
        }
        return lists;
    }
}
