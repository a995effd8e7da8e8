/*
 * Serves the record host's diet, analysis and ingredient-label routes from the shared Store,
 * working out each calorie and nutrient figure from the foods' per-100-gram data instead of
 * keeping totals.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.Store.Fail;
import static standin.Store.User;
import static standin.Store.fmt;
import static standin.Store.listOf;
import static standin.Store.num;
import static standin.Store.o;
import static standin.Store.page;
import static standin.Store.str;

/**
 * Part of the stand-in server for the app's service hosts: the record host (diet records of a day
 * with totals from the foods' data, daily analysis, month and report, detection config, the
 * ingredient-label analysis and its history).
 */
class Records {

    /** Meal codes: 1 breakfast, 2 lunch, 3 dinner, 6/7/8 the snacks after them. */
    private static final List<Integer> MEALS = Arrays.asList(1, 2, 3, 6, 7, 8);

    private final Store s;

    Records(Store s) {
        this.s = s;
    }

    Object handle(String name, Server.Req r) {
        switch (name) {
            case "eatings": return eatings(r);
            case "eatingAdd": {
                User u = r.login();
                // Ids come from the shared counter s.seq, which analyze also advances, so record
                // and detection ids never repeat within one run.
                JsonObject rec = o("id", ++s.seq, "record_on", r.has("record_on") ? r.str("record_on") : Store.today());
                fill(rec, r);
                listOf(s.records, u.id).add(rec);
                return json(rec);
            }
            case "eatingUpdate": {
                JsonObject rec = record(r);
                JsonObject changed = rec.deepCopy();
                fill(changed, r);
                for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                    rec.add(e.getKey(), e.getValue());
                }
                return json(rec);
            }
            case "eatingDelete": {
                JsonObject rec = record(r);
                listOf(s.records, r.login().id).remove(rec);
                return o("success", true, "id", rec.get("id"));
            }
            case "daily": return daily(r);
            case "dietMonth": return month(r);
            case "dietReport": return report(r);
            case "detectionConfig": return o("endpoint", r.host("record") + "/api/v3/ingredients/analyze");
            case "analyze": return analyze(r);
            case "detections": return page("data", listOf(s.detections, r.login().id), r.num("page"), 10);
            case "detectionsDelete": {
                List<JsonObject> l = listOf(s.detections, r.login().id);
                List<String> ids = Arrays.asList(r.str("ids").replace("[", "").replace("]", "").split("\\s*,\\s*"));
                int before = l.size();
                for (JsonObject d : new ArrayList<JsonObject>(l)) {
                    if (ids.contains(str(d, "id"))) {
                        l.remove(d);
                    }
                }
                return o("success", true, "count", before - l.size());
            }
            default: return null;
        }
    }

    // ---- diet records ----

    private void fill(JsonObject rec, Server.Req r) {
        if (r.has("code") || !rec.has("code")) {
            rec.add("code", s.foodOr404(r.str("code")).get("code"));
        }
        for (String k : new String[]{"amount", "food_unit_id", "time_type"}) {
            if (r.has(k)) {
                rec.addProperty(k, r.dbl(k));
            }
        }
        if (!(rec.has("amount") && rec.get("amount").getAsDouble() > 0)) {
            throw new Fail(422, 422, "请填写数量");
        }
        if (!MEALS.contains(num(rec, "time_type"))) {
            throw new Fail(422, 422, "请选择餐次");
        }
    }

    private JsonObject record(Server.Req r) {
        for (JsonObject rec : listOf(s.records, r.login().id)) {
            if (str(rec, "id").equals(r.v.get(0))) {
                return rec;
            }
        }
        throw new Fail(404, 404, "没有这条记录");
    }

    /** The unit the record names, or grams when it names none of the food's units. */
    private JsonElement unit(JsonObject food, JsonObject rec) {
        for (JsonElement u : food.getAsJsonArray("units")) {
            if (u.getAsJsonArray().get(0).getAsInt() == num(rec, "food_unit_id")) {
                return u;
            }
        }
        return null;
    }

    private double grams(JsonObject rec) {
        JsonElement u = unit(s.food(str(rec, "code")), rec);
        return rec.get("amount").getAsDouble() * (u == null ? 1 : u.getAsJsonArray().get(3).getAsDouble());
    }

    private double amountOf(JsonObject rec, String nutrient) {
        return grams(rec) * s.nutrient(s.food(str(rec, "code")), nutrient) / 100;
    }

    private JsonObject json(JsonObject rec) {
        JsonObject food = s.food(str(rec, "code"));
        JsonElement u = unit(food, rec);
        return o("id", rec.get("id"), "food_id", food.get("id"), "code", food.get("code"), "food_name", food.get("name"),
                "amount", rec.get("amount").getAsDouble(), "food_unit_id", num(rec, "food_unit_id"),
                "unit_name", u == null ? "克" : u.getAsJsonArray().get(1).getAsString(), "time_type", num(rec, "time_type"),
                "calory", Math.round(amountOf(rec, "calory") * 10) / 10.0, "record_on", rec.get("record_on"));
    }

    private List<JsonObject> day(User u, String day) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject rec : listOf(s.records, u.id)) {
            if (str(rec, "record_on").equals(day.length() == 0 ? Store.today() : day)) {
                l.add(rec);
            }
        }
        return l;
    }

    private double total(List<JsonObject> recs, String nutrient) {
        double t = 0;
        for (JsonObject rec : recs) {
            t += amountOf(rec, nutrient);
        }
        return t;
    }

    private JsonObject eatings(Server.Req r) {
        User u = r.login();
        List<JsonObject> recs = day(u, r.str("record_on"));
        List<JsonObject> data = new ArrayList<JsonObject>();
        for (JsonObject rec : recs) {
            data.add(json(rec));
        }
        // Daily targets: carbohydrate 50 %, fat 30 %, protein 20 % of the kilocalories.
        int target = Store.targetCalory(u);
        Object[][] parts = {{"carbohydrate", 0.5, 4.0}, {"fat", 0.3, 9.0}, {"protein", 0.2, 4.0}};
        JsonObject dash = new JsonObject();
        for (Object[] p : parts) {
            int max = (int) Math.round(target * (Double) p[1] / (Double) p[2]);
            double current = Math.round(total(recs, (String) p[0]) * 10) / 10.0;
            dash.add((String) p[0], o("max", max, "current", current,
                    "percentage", Math.round(current * 1000 / max) / 10.0));
        }
        // diet_photos is always an empty list in this stub, since no route here stores photos.
        return o("record_on", r.has("record_on") ? r.str("record_on") : Store.today(), "data", data,
                "diet_photos", new ArrayList<Object>(), "nurti_dash_data", dash);
    }

    private double meal(List<JsonObject> recs, int... types) {
        double t = 0;
        for (JsonObject rec : recs) {
            for (int type : types) {
                t += num(rec, "time_type") == type ? amountOf(rec, "calory") : 0;
            }
        }
        return t;
    }

    private JsonObject daily(Server.Req r) {
        User u = r.login();
        List<JsonObject> recs = day(u, r.str("record_date"));
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (double cal : new double[]{meal(recs, 1), meal(recs, 2), meal(recs, 3), meal(recs, 6, 7, 8)}) {
            items.add(o("value_1", (int) Math.round(cal)));
        }
        // activity_calory is always 0 here, because this stub keeps no activity data.
        return o("success", true, "msg", "", "data", o("calory_summary", o("value", (int) Math.round(total(recs, "calory")),
                "budget", Store.targetCalory(u)), "diets", o("items", items), "activity_calory", 0));
    }

    private JsonObject month(Server.Req r) {
        User u = r.login();
        String prefix = String.format("%04d-%02d-", r.num("year"), r.num("month"));
        Map<String, Double> days = new TreeMap<String, Double>();
        for (JsonObject rec : listOf(s.records, u.id)) {
            if (str(rec, "record_on").startsWith(prefix)) {
                Double d = days.get(str(rec, "record_on"));
                days.put(str(rec, "record_on"), (d == null ? 0 : d) + amountOf(rec, "calory"));
            }
        }
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (Map.Entry<String, Double> e : days.entrySet()) {
            l.add(o("record_on", e.getKey(), "calory", (int) Math.round(e.getValue())));
        }
        return o("year", r.num("year"), "month", r.num("month"), "days", l);
    }

    private JsonObject report(Server.Req r) {
        User u = r.login();
        String on = r.has("record_on") ? r.str("record_on") : Store.today();
        List<JsonObject> recs = day(u, on);
        List<JsonObject> meals = new ArrayList<JsonObject>();
        for (int type : MEALS) {
            meals.add(o("time_type", type, "calory", (int) Math.round(meal(recs, type))));
        }
        return o("record_on", on, "calory", (int) Math.round(total(recs, "calory")), "target_calory", Store.targetCalory(u),
                "meals", meals, "protein", fmt(total(recs, "protein")), "fat", fmt(total(recs, "fat")),
                "carbohydrate", fmt(total(recs, "carbohydrate")));
    }

    // ---- ingredient-label analysis ----

    /**
     * Reads the uploaded label image of the key: which table ingredients it shows is taken from
     * the MD5 of its bytes (two bits per ingredient, about one in four found), grouped into sugar,
     * trans fats (tfas) and additives, with the ingredients of one description together.
     */
    private JsonObject analyze(Server.Req r) {
        if (!r.has("qiniu_key")) {
            throw new Fail(422, 422, "缺少图片");
        }
        String key = r.str("qiniu_key");
        byte[] image = s.image(key);
        if (image == null) {
            // An unknown key gives detect_success false with id 0 and a 200 status, not an error
            // status.
            return o("id", 0, "detect_success", false, "thumb", "");
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Map<String, Map<String, List<String>>> groups = new LinkedHashMap<String, Map<String, List<String>>>();
        for (String g : new String[]{"sugar", "tfas", "additives"}) {
            groups.put(g, new LinkedHashMap<String, List<String>>());
        }
        int i = 0;
        for (JsonElement e : s.data.getAsJsonArray("ingredients")) {
            JsonObject ing = e.getAsJsonObject();
            // Ingredient i counts as found when the two bits at 2*(i/16) of hash byte i%16 are
            // both zero, so identical image bytes always give the same ingredients.
            if (((hash[i % 16] >> (2 * (i / 16))) & 3) == 0) {
                listOf(groups.get(str(ing, "group")), str(ing, "desc")).add(str(ing, "name"));
            }
            i++;
        }
        JsonObject result = o("id", ++s.seq, "detect_success", true, "thumb", r.img(key),
                "qiniu_key", key, "created_at", Store.now());
        JsonObject names = s.data.getAsJsonObject("ingredient_groups");
        for (Map.Entry<String, Map<String, List<String>>> g : groups.entrySet()) {
            List<JsonObject> content = new ArrayList<JsonObject>();
            int count = 0;
            for (Map.Entry<String, List<String>> d : g.getValue().entrySet()) {
                content.add(o("names", d.getValue(), "desc", d.getKey()));
                count += d.getValue().size();
            }
            result.add(g.getKey(), o("count", count, "desc", count == 0 ? "未发现"
                    : names.get(g.getKey()).getAsString(), "content", content));
        }
        User u = r.user();
        if (u != null) {
            listOf(s.detections, u.id).add(0, result);
        }
        return result;
    }
}
