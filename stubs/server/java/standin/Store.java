/*
 * Loads /standin/data.json once at construction into foods, nutrient keys and users (ids counting
 * up from 1001), and registers every image key the data names, with its solid-colour PNG made on
 * the first image call for that key. Handlers then share the in-memory maps, whose per-key lists
 * listOf creates on demand, and the static helpers that build Gson trees from key/value pairs and
 * slice lists into pages.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server for the app's service hosts: the data file (standin/data.json) and
 * the in-memory state (users by phone number, records, favourites, comments, photo cards, likes,
 * notifications, uploads), with the JSON helpers the handlers share.
 */
class Store {

    /** A handler's refusal: HTTP status, Chinese message and error code for {"errors":[...]}. */
    static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static class User {
        int id;
        String phone = "";
        String password;
        String token;
        String userKey;
        String name;
        String avatar = "";
        String sex = "";
        String birthday = "";
        double height;
        double weight;
        boolean agreed;
        List<JsonObject> connections = new ArrayList<JsonObject>();
    }

    static class Code {
        String phone;
        String code;
        String token;
        boolean verified;
    }

    final JsonObject data;
    final List<JsonObject> foods = new ArrayList<JsonObject>();
    final List<String> nutrientKeys = new ArrayList<String>();
    final SecureRandom random = new SecureRandom();
    int seq = 1000;

    final List<User> users = new ArrayList<User>();
    final Map<String, Code> codes = new HashMap<String, Code>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** Per user id: diet records, favourite food ids, favourite articles "type:id", detections, drafts. */
    final Map<Integer, List<JsonObject>> records = new HashMap<Integer, List<JsonObject>>();
    final Map<Integer, List<Integer>> favFoods = new HashMap<Integer, List<Integer>>();
    final Map<Integer, List<String>> favArticles = new HashMap<Integer, List<String>>();
    final Map<Integer, List<JsonObject>> detections = new HashMap<Integer, List<JsonObject>>();
    final Map<Integer, List<JsonObject>> drafts = new HashMap<Integer, List<JsonObject>>();
    /** Per food code: comments and the ids of users who like it. */
    final Map<String, List<JsonObject>> foodComments = new HashMap<String, List<JsonObject>>();
    final Map<String, List<Integer>> foodLikes = new HashMap<String, List<Integer>>();
    /** Photo cards by id, newest last; each holds "likes" (user ids) and "comments". */
    final Map<String, JsonObject> cards = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> notes = new ArrayList<JsonObject>();
    final List<JsonObject> revisions = new ArrayList<JsonObject>();
    /** Uploads that passed, as foods in the data file's form. */
    final List<JsonObject> uploaded = new ArrayList<JsonObject>();

    Store() {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/standin/data.json"),
                StandardCharsets.UTF_8);
        data = new JsonParser().parse(in).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("nutrient_keys")) {
            nutrientKeys.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("foods")) {
            foods.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(u.get("cellphone").getAsString(), u.get("user_name").getAsString());
            user.password = u.get("password").getAsString();
            user.sex = u.get("sex_type").getAsString();
            user.birthday = u.get("birthday").getAsString();
            user.height = u.get("height").getAsDouble();
            user.weight = u.get("begin_weight").getAsDouble();
            user.agreed = true;
        }
        // The images the data names are kept in the upload store as solid-colour PNGs.
        for (JsonObject f : foods) {
            putImage("food/" + f.get("code").getAsString() + ".png");
        }
        for (String list : new String[]{"feeds", "card_templates"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("image")) {
                    putImage(o.get("image").getAsString());
                }
                if (o.has("images")) {
                    for (JsonElement i : o.getAsJsonArray("images")) {
                        putImage(i.getAsString());
                    }
                }
            }
        }
    }

    /** Marks a data image; its PNG is made when first asked for (see image). */
    private void putImage(String key) {
        uploads.put(key, null);
    }

    /** The stored bytes of a key, null when nothing is stored under it. */
    byte[] image(String key) {
        if (uploads.containsKey(key) && uploads.get(key) == null) {
            uploads.put(key, solidPng(key));
        }
        return uploads.get(key);
    }

    /** A 64x64 PNG of one colour taken from the key's hash. */
    static byte[] solidPng(String key) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(key.hashCode() & 0xffffff).brighter());
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- users ----

    User newUser(String phone, String name) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone == null ? "" : phone;
        u.name = name;
        u.token = hex(16);
        u.userKey = hex(8) + "-" + u.id;
        users.add(u);
        return u;
    }

    /** Phones are kept without "+" and without the 86 area code. */
    static String phone(String s) {
        if (s == null) {
            return "";
        }
        String p = s.replace("+", "").replace(" ", "").trim();
        if (p.startsWith("86") && p.length() == 13) {
            p = p.substring(2);
        }
        return p;
    }

    User byPhone(String phone) {
        String p = phone(phone);
        for (User u : users) {
            if (p.length() > 0 && p.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        for (User u : users) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byId(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** Kilocalories a day from the profile (Mifflin-St Jeor, light activity), 1800 when incomplete. */
    static int targetCalory(User u) {
        int age = age(u.birthday);
        if (u.height <= 0 || u.weight <= 0 || age <= 0 || u.sex.length() == 0) {
            return 1800;
        }
        double bmr = 10 * u.weight + 6.25 * u.height - 5 * age + ("1".equals(u.sex) ? 5 : -161);
        return (int) Math.round(bmr * 1.3);
    }

    static int age(String birthday) {
        try {
            Date b = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            return (int) ((new Date().getTime() - b.getTime()) / (365.25 * 24 * 3600 * 1000L));
        } catch (Exception e) {
            return 0;
        }
    }

    JsonObject userJson(User u) {
        return o("id", u.id, "user_key", u.userKey, "distinct_id", u.userKey, "user_name", u.name,
                "avatar_url", u.avatar, "cellphone", u.phone, "cellphone_state", u.phone.length() > 0,
                "user_type", u.password != null ? "0" : "1", "sex_type", u.sex, "birthday", u.birthday,
                "height", u.height, "begin_weight", u.weight, "target_calory", targetCalory(u));
    }

    // ---- foods ----

    /** A food of the data file or a passed upload, by code or id. */
    JsonObject food(String codeOrId) {
        List<JsonObject> all = new ArrayList<JsonObject>(foods);
        all.addAll(uploaded);
        for (JsonObject f : all) {
            if (f.get("code").getAsString().equals(codeOrId) || f.get("id").getAsString().equals(codeOrId)) {
                return f;
            }
        }
        return null;
    }

    JsonObject foodOr404(String code) {
        JsonObject f = food(code);
        if (f == null) {
            throw new Fail(404, 404, "没有找到这个食物");
        }
        return f;
    }

    /** A nutrient per 100 g, "calory" included. */
    double nutrient(JsonObject f, String key) {
        if ("calory".equals(key)) {
            return f.get("calory").getAsDouble();
        }
        int i = nutrientKeys.indexOf(key);
        return i < 0 ? 0 : f.getAsJsonArray("n").get(i).getAsDouble();
    }

    static boolean is(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(j(i));
        }
        return a;
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Collection) {
            return a((Collection<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A number as text without trailing zeros, at most two decimals: 13.70 → "13.7". */
    static String fmt(double d) {
        BigDecimal b = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
    }

    /** One page of a list: {listKey:[...], page, total_pages, total}. */
    static JsonObject page(String listKey, List<?> all, int page, int per) {
        int p = Math.max(page, 1);
        int total = all.size();
        List<Object> part = new ArrayList<Object>();
        for (int i = (p - 1) * per; i < Math.min(total, p * per); i++) {
            part.add(all.get(i));
        }
        return o(listKey, part, "page", p, "total_pages", (total + per - 1) / per, "total", total);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static <K, V> List<V> listOf(Map<K, List<V>> map, K key) {
        List<V> l = map.get(key);
        if (l == null) {
            l = new ArrayList<V>();
            map.put(key, l);
        }
        return l;
    }
}
