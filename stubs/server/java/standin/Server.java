/*
 * Runs a loopback-only HTTP/1.1 server that answers for the app's service hosts. Each connection
 * carries one request, which is parsed into a Req and routed by Host label, method and path
 * through ROUTES to the Foods, Accounts or Records handlers or to other(). The answer goes back as
 * JSON or as Raw bytes. Handlers run one at a time under the Store's lock, and every connection is
 * closed after its answer.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.a;
import static standin.Store.o;

/**
 * The stand-in server for the app's service hosts (food, ifood, record, passport, columbus, bingo,
 * one and the image upload service) on any environment domain. The app reaches it through the
 * JVM proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=port): it routes by the first label
 * of the Host and the path, answers JSON computed from its data file and in-memory state, and
 * refuses with {"errors":[{"message","code"}]} and a 4xx status.
 */
public class Server {

    /** Service (ifood goes with food), method, path pattern ({} = one path part), handler name. */
    static final String[][] ROUTES = {
            {"food", "GET", "/fb/v1/search", "search"},
            {"food", "GET", "/fb/v1/foods/sort_types", "sortTypes"},
            {"food", "GET", "/fb/v1/categories/list", "categories"},
            {"food", "GET", "/fb/v1/foods", "categoryFoods"},
            {"food", "GET", "/fb/v1/foods/barcode", "barcode"},
            {"food", "GET", "/fb/v1/foods/detail_barcode", "detailBarcode"},
            {"food", "GET", "/fb/v1/foods/food_recommend", "recommend"},
            {"food", "GET", "/fb/v1/foods/tags", "tags"},
            {"food", "GET", "/fb/v1/foods/{}/brief", "brief"},
            {"food", "GET", "/fb/v1/foods/{}/mode_show", "detail"},
            {"food", "GET", "/fb/v1/foods/{}/food_likes", "foodLikes"},
            {"food", "POST", "/fb/v1/foods/{}/food_likes", "foodLike"},
            {"food", "GET", "/fb/v1/foods/{}/comments", "foodComments"},
            {"food", "POST", "/fb/v1/foods/{}/comments", "foodComment"},
            {"food", "POST", "/fb/v1/foods/{}/revision", "revision"},
            {"food", "GET", "/fb/v1/foods/{}/recipe", "recipes"},
            {"food", "GET", "/fb/v1/foods/{}/recipe/whole", "ownRecipes"},
            {"food", "GET", "/fb/v1/foods/{}", "detail"},
            {"food", "GET", "/v2/ifoods/{}/show_with_light", "showWithLight"},
            {"food", "GET", "/v2/favorite_foods", "favourites"},
            {"food", "POST", "/v2/favorite_foods", "favouriteAdd"},
            {"food", "GET", "/v2/favorite_foods/count", "favouriteCount"},
            {"food", "DELETE", "/v2/favorite_foods/batch_delete", "favouriteBatchDelete"},
            {"food", "GET", "/v2/favorite_foods/{}", "favouriteStatus"},
            {"food", "DELETE", "/v2/favorite_foods/{}", "favouriteDelete"},
            {"food", "GET", "/fb/v1/feed_categories", "feedCategories"},
            {"food", "GET", "/fb/v1/news_categories", "feedCategories"},
            {"food", "GET", "/fb/v1/feeds", "homeFeeds"},
            {"food", "GET", "/fb/v1/feeds/category_feed", "categoryFeed"},
            {"food", "GET", "/fb/v1/feeds/info", "feedInfo"},
            {"food", "GET", "/fb/v1/home/banners", "banners"},
            {"food", "GET", "/fb/v1/food_articles", "articles"},
            {"food", "GET", "/fb/v1/food_articles/{}.html", "articlePage"},
            {"food", "GET", "/fb/v1/food_links/{}.html", "foodLinkPage"},
            {"food", "GET", "/fb/v1/user_habbit/favorite_articles", "favouriteArticles"},
            {"food", "GET", "/fb/v1/user_habbit/favorite_articles/status", "articleStatus"},
            {"food", "POST", "/fb/v1/user_habbit/favorite_articles/update_status", "articleVote"},
            {"food", "GET", "/fb/v1/food_card_templates", "templates"},
            {"food", "GET", "/fb/v1/food_card_messages/categories", "messageCategories"},
            {"food", "GET", "/fb/v1/food_card_messages", "messages"},
            {"food", "POST", "/fb/v1/food_cards", "cardPost"},
            {"food", "GET", "/fb/v1/food_cards/custom_feed", "cards"},
            {"food", "GET", "/fb/v1/food_cards/{}", "card"},
            {"food", "DELETE", "/fb/v1/food_cards/{}", "cardDelete"},
            {"food", "POST", "/fb/v1/food_cards/{}/like", "cardLike"},
            {"food", "GET", "/fb/v1/food_cards/{}/comments", "cardComments"},
            {"food", "POST", "/fb/v1/food_cards/{}/comments", "cardComment"},
            {"food", "POST", "/fb/v1/food_cards/{}/comments/{}/reply", "cardComment"},
            {"food", "DELETE", "/fb/v1/food_cards/{}/comments/{}", "cardCommentDelete"},
            {"food", "GET", "/fb/v1/notifications", "notifications"},
            {"food", "GET", "/fb/v1/notifications/count", "notificationCount"},
            {"food", "POST", "/fb/v1/notifications/read_all", "notificationsRead"},
            {"food", "POST", "/fb/v1/food_drafts", "draftPost"},
            {"food", "GET", "/fb/v1/food_drafts", "drafts"},
            {"food", "GET", "/fb/v1/food_drafts/count", "draftCount"},
            {"food", "GET", "/fb/v1/food_drafts/verified", "draftsVerified"},
            {"food", "GET", "/fb/v1/diets/month", "dietMonth"},
            {"food", "GET", "/fb/v1/diets/report", "dietReport"},
            {"record", "GET", "/api/v1/users/profile", "profile"},
            {"record", "POST", "/api/v1/users/one_change_profile", "changeProfile"},
            {"one", "POST", "/api/v1/users/one_change_profile", "changeProfile"},
            {"record", "GET", "/api/v2/eatings", "eatings"},
            {"record", "POST", "/api/v2/eatings", "eatingAdd"},
            {"record", "PUT", "/api/v2/eatings/{}", "eatingUpdate"},
            {"record", "DELETE", "/api/v2/eatings/{}", "eatingDelete"},
            {"record", "GET", "/api/v3/analysis/daily", "daily"},
            {"record", "GET", "/api/v3/detection_config", "detectionConfig"},
            {"record", "POST", "/api/v3/ingredients/analyze", "analyze"},
            {"record", "GET", "/api/v3/detection_histories", "detections"},
            {"record", "POST", "/api/v3/detection_mixtures/batch_delete", "detectionsDelete"},
            {"passport", "POST", "/api/v1/register/send_cellphone_verification.json", "sendCode"},
            {"passport", "POST", "/api/v1/register/verify_cellphone", "checkCode"},
            {"passport", "POST", "/api/v1/register/by_cellphone", "phoneLogin"},
            {"passport", "GET", "/api/v1/user_agreements", "agreements"},
            {"passport", "POST", "/api/v1/users/login", "passwordLogin"},
            {"passport", "POST", "/api/v1/user_connections/authenticate_sns", "snsLogin"},
            {"passport", "POST", "/api/v1/users/send_cellphone_verification", "bindCode"},
            {"passport", "POST", "/api/v1/users/verify_cellphone", "bindPhone"},
            {"passport", "GET", "/api/v1/user_connections.json", "connections"},
            {"passport", "POST", "/api/v1/user_connections.json", "connect"},
            {"passport", "DELETE", "/api/v1/user_connections/{}.json", "disconnect"},
            {"passport", "POST", "/api/v1/users/change_password", "changePassword"},
            {"passport", "POST", "/api/v1/users/set_password", "setPassword"},
            {"passport", "POST", "/api/v1/users/reset_password", "resetPassword"},
            {"passport", "POST", "/api/v1/users/finish_reset_password", "finishReset"},
            {"passport", "GET", "/stand-in/sms", "sms"},
            {"columbus", "GET", "/api/v1/wisdom/contracts/status", "paidStatus"},
            {"bingo", "GET", "/api/v1/share_configs", "shareConfigs"},
            {"one", "GET", "/app_update.json", "appUpdate"},
            {"one", "GET", "/downloads/{}", "apk"},
            {"one", "GET", "/store/pages/food_list_json", "rankingLists"},
            {"one", "GET", "/api/v1/payments/{}/pay/{}", "pay"},
            {"one", "GET", "/webapp/orders/{}/pay_successful", "payPage"},
            {"upload", "POST", "/upload", "upload"},
    };

    static final Pattern[] PATTERNS = new Pattern[ROUTES.length];

    static {
        for (int i = 0; i < ROUTES.length; i++) {
            String[] parts = ROUTES[i][2].split("\\{\\}", -1);
            StringBuilder re = new StringBuilder();
            for (int k = 0; k < parts.length; k++) {
                // For example, "/fb/v1/foods/{}/brief" becomes the quoted "/fb/v1/foods/", then
                // "([^/]+?)", then the quoted "/brief". Splitting with -1 keeps the empty trailing
                // part, so a "{}" at the end still gets its group.
                re.append(k > 0 ? "([^/]+?)" : "").append(Pattern.quote(parts[k]));
            }
            PATTERNS[i] = Pattern.compile(re.toString());
        }
    }

    /** What a handler answers when it is not JSON: bytes of a content type. */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Foods foods = new Foods(store);
    private final Accounts accounts = new Accounts(store);
    private final Records records = new Records(store);

    private Server(int port) throws IOException {
        // Binds only to the loopback address. Port 0 lets the system choose a port, which port()
        // then reports.
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        });
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    /**
     * One HTTP/1.1 exchange per connection. The request line is read as bytes: the app sends
     * query text such as a search word as raw UTF-8, which it keeps.
     */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                Req r = new Req(line[0], line[1], headers, body, store);
                Object answer;
                synchronized (store) {
                    answer = route(r);
                }
                if (answer instanceof Raw) {
                    type = ((Raw) answer).type;
                    out = ((Raw) answer).bytes;
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (Store.Fail f) {
                status = f.status;
                out = error(f.getMessage(), f.code);
            } catch (RuntimeException e) {
                status = 400;
                out = error("请求有误: " + e, 400);
            }
            OutputStream os = client.getOutputStream();
            // Every answer carries Content-Length and Connection: close, with no keep-alive, and
            // each non-200 status gets the reason text Error.
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no HTTP
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private static byte[] error(String message, int code) {
        return o("errors", a(java.util.Collections.singletonList(o("message", message, "code", code))))
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A header line as ISO-8859-1 text, so each byte stays one char. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, body, n);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int read = in.read(buf, 0, Math.min(n, buf.length));
            if (read < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, read);
            n -= read;
        }
    }

    private Object route(Req r) {
        String service = "ifood".equals(r.service) ? "food" : r.service;
        boolean pathKnown = false;
        // The first matching route wins. Since [^/]+ cannot span a slash, GET /fb/v1/foods/barcode
        // reaches barcode, which comes before the "/fb/v1/foods/{}" detail route.
        for (int i = 0; i < ROUTES.length; i++) {
            Matcher m = PATTERNS[i].matcher(r.path);
            if (!ROUTES[i][0].equals(service) || !m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!ROUTES[i][1].equals(r.method)) {
                continue;
            }
            for (int g = 1; g <= m.groupCount(); g++) {
                r.v.add(m.group(g));
            }
            String name = ROUTES[i][3];
            Object answer = "food".equals(service) ? foods.handle(name, r) : null;
            answer = answer == null ? accounts.handle(name, r) : answer;
            answer = answer == null ? records.handle(name, r) : answer;
            return answer == null ? other(name, r) : answer;
        }
        if ("GET".equals(r.method)) {
            // An uploaded key answers its file on any host: the app saves it under its own domains.
            byte[] bytes = store.image(r.path.substring(1));
            if (bytes != null) {
                String p = r.path.toLowerCase();
                return new Raw(p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg")
                        ? "image/jpeg" : "application/octet-stream", bytes);
            }
        }
        // A path known for this service but sent with another method gives status 405, and an
        // unknown path gives 404. In both cases the code inside the JSON is 404.
        throw new Store.Fail(pathKnown ? 405 : 404, 404, pathKnown ? "不支持的请求方法" : "没有这个接口: " + r.path);
    }

    /** columbus, bingo, one and the upload service. */
    private Object other(String name, Req r) {
        JsonObject d = store.data;
        switch (name) {
            case "paidStatus":
                // The paid-status stand-in answers unpaid for everyone.
                return o("success", true, "msg", "", "data", o("status", "unpaid", "product_id", 0,
                        "need_completed_evaluation", false, "has_evaluated", false, "dash_board_hide", false));
            case "shareConfigs": {
                JsonObject configs = d.getAsJsonObject("share_configs");
                String page = r.has("page_type") ? r.str("page_type") : configs.keySet().iterator().next();
                if (!configs.has(page)) {
                    throw new Store.Fail(404, 404, "没有这个分享配置");
                }
                JsonObject c = configs.getAsJsonObject(page).deepCopy();
                JsonObject pop = c.getAsJsonObject("share_pop_up");
                pop.addProperty("img_url", r.img(pop.get("img_url").getAsString()));
                return o("success", true, "msg", "", "data", c);
            }
            case "appUpdate": {
                if (!r.has("version_code")) {
                    throw new Store.Fail(422, 422, "缺少版本号");
                }
                JsonObject u = d.getAsJsonObject("app_update");
                int held = u.get("version_code").getAsInt();
                // The fields of the app's UpdateInfo; an update is offered only to an older version.
                return o("update", r.num("version_code") < held, "version_code", held,
                        "version_name", u.get("version_name"), "description", u.get("description"),
                        "download_url", r.host("one") + u.get("apk_path").getAsString());
            }
            case "apk": {
                // The file at download_url: an archive (as an APK is) naming the version it holds.
                JsonObject u = d.getAsJsonObject("app_update");
                if (!r.path.equals(u.get("apk_path").getAsString())) {
                    throw new Store.Fail(404, 404, "没有这个文件");
                }
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                // The archive holds only one entry, named version, so it is not an installable
                // package.
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("version"));
                    zip.write(("versionCode=" + u.get("version_code") + "\nversionName="
                            + u.get("version_name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new Raw("application/vnd.android.package-archive", apk.toByteArray());
            }
            case "rankingLists":
                return o("content", foods.rankingLists(r));
            case "pay":
                // The payment stand-in takes no payment: every order stays unpaid.
                throw new Store.Fail(422, 0, "订单未支付，暂不支持在线支付");
            case "payPage":
                return new Raw("text/html; charset=utf-8", ("<html><body><p>订单 " + r.v.get(0)
                        + " 未支付</p></body></html>").getBytes(StandardCharsets.UTF_8));
            case "upload": {
                if (r.body.length == 0) {
                    throw new Store.Fail(422, 422, "没有上传文件");
                }
                String fileName = r.has("name") ? r.str("name") : "file";
                int dot = fileName.lastIndexOf('.');
                String key = (r.has("prefix") ? r.str("prefix") + "/" : "") + store.hex(8)
                        + (dot >= 0 ? fileName.substring(dot) : "");
                store.uploads.put(key, r.body);
                return o("key", key);
            }
            default:
                throw new IllegalStateException(name);
        }
    }

    /** One request: service and domain from the Host, path, headers and the merged parameters. */
    static class Req {
        final String service;
        final String domain;
        final String method;
        final String path;
        final Map<String, String> headers;
        final byte[] body;
        /** Query and body parameters, with a passport request's signed params laid over them. */
        final JsonObject p = new JsonObject();
        /** Query and body parameters as sent (for a signed request: its outer envelope). */
        final JsonObject outer = new JsonObject();
        final List<String> v = new ArrayList<String>();
        final Store store;

        /** target: the absolute URI a proxy is sent, or a path with the Host header. */
        Req(String method, String target, Map<String, String> headers, byte[] body, Store store) {
            this.store = store;
            this.method = method.toUpperCase();
            this.headers = headers;
            this.body = body;
            String host = String.valueOf(headers.get("host"));
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                host = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            host = host.replaceAll(":\\d+$", "");
            int dot = host.indexOf('.');
            service = dot < 0 ? host : host.substring(0, dot);
            domain = dot < 0 ? "" : host.substring(dot + 1);
            int q = target.indexOf('?');
            String rawPath = decode(q < 0 ? target : target.substring(0, q));
            // A trailing slash is dropped, so "/api/v2/eatings/" matches "/api/v2/eatings", while
            // "/" stays as it is.
            path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            form(q < 0 ? null : target.substring(q + 1));
            String ct = String.valueOf(headers.get("content-type")).toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("multipart/form-data")) {
                String type = headers.get("content-type");
                multipart(text, type.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (ct.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.ISO_8859_1));
            } else if (text.startsWith("{") && !"upload".equals(service)) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    put(e.getKey(), e.getValue());
                }
            }
            if (outer.has("context_params")) {
                unsign();
            }
        }

        private void put(String k, JsonElement value) {
            p.add(k, value);
            outer.add(k, value);
        }

        /** Passport params: context_params is Base64 of the JSON params, sign = md5(context_params + "food"). */
        private void unsign() {
            // The '+' signs come back here because decode has already turned each '+' of the
            // Base64 text into a space.
            String ctx = outer.get("context_params").getAsString().replace(' ', '+');
            if (!md5(ctx + "food").equalsIgnoreCase(Store.str(outer, "sign"))) {
                throw new Store.Fail(422, 422, "签名错误");
            }
            String json = new String(Base64.getDecoder().decode(ctx), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }

        private void form(String raw) {
            if (raw == null) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.length() > 0) {
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    put(k, Store.j(eq < 0 ? "" : decode(pair.substring(eq + 1))));
                }
            }
        }

        private void multipart(String text, String boundary) {
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                // Only parts without filename= become parameters, and file parts are skipped.
                if (m.find() && start >= 0 && !part.contains("filename=")) {
                    put(m.group(1), Store.j(part.substring(start + 4).replaceAll("\r\n$", "")));
                }
            }
        }

        /** Percent-decoding on bytes, so both encoded and raw UTF-8 query text come out right. */
        static String decode(String s) {
            byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i++) {
                if (in[i] == '%' && i + 2 < in.length) {
                    // A non-hex pair after '%' throws NumberFormatException, which serve turns
                    // into a 400 answer.
                    out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.ISO_8859_1), 16));
                    i += 2;
                } else {
                    out.write(in[i] == '+' ? ' ' : in[i]);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        /**
         * Empty strings and JSON null count as absent, so for them str gives "" and num and dbl
         * give 0.
         */
        boolean has(String k) {
            return p.has(k) && !p.get(k).isJsonNull() && p.get(k).getAsString().length() > 0;
        }

        String str(String k) {
            return has(k) ? p.get(k).getAsString() : "";
        }

        int num(String k) {
            // Truncates toward zero, so "3.7" gives 3.
            return has(k) ? (int) Double.parseDouble(str(k)) : 0;
        }

        double dbl(String k) {
            return has(k) ? Double.parseDouble(str(k)) : 0;
        }

        String header(String k) {
            return headers.containsKey(k) ? headers.get(k) : "";
        }

        /** The user of the token in the header, the query or the body; null when none matches. */
        Store.User user() {
            // Checked in order: the header first, then the parameters as sent, then the unsigned
            // passport params.
            String[] tokens = {header("token"), Store.str(outer, "token"), Store.str(p, "token")};
            for (String t : tokens) {
                Store.User u = store.byToken(t);
                if (u != null) {
                    return u;
                }
            }
            return null;
        }

        Store.User login() {
            Store.User u = user();
            if (u == null) {
                throw new Store.Fail(401, 401, "请先登录");
            }
            return u;
        }

        String host(String service) {
            return "http://" + service + "." + domain;
        }

        String img(String key) {
            return "http://upload." + domain + "/" + key;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
