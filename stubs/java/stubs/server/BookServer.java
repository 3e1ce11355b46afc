// Stand-in book server (a small working replacement of the app's remote API, which can't be had): a plain JDK
// HTTPS server that answers the 22 calls of d.g.a.net.api.BookApi from stubs/data/books.json and serves the
// chapter texts, covers, listening-voice zip and update APK whose URLs it hands out. Shelves and reports are kept
// in memory. Answers that the app asks in a language (zh_tw, zh_hk) come in that script, converted from the
// Simplified data by the app's own dictionaries (app.convert).
// Start: java -cp <classes>:<gson.jar> stubs.server.BookServer [port [keystore.p12 [books.json]]]
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.convert.ChineseConverter;
import app.convert.DictionaryLoader;
import stubs.server.BookData.Book;

public class BookServer implements HttpHandler {
    /**
     * Made by the build (pom.xml, keytool): a key pair for localhost and 127.0.0.1.
     */
    public static final String KEY_STORE = "target/stub-tls/server.p12";
    public static final String KEY_STORE_PASSWORD = "changeit";
    public static final String DATA_FILE = "stubs/data/books.json";
    /**
     * The files app.listen.tts.TtsResPaths looks for in the unzipped voice archive.
     */
    public static final String[] VOICE_FILES = {"bd_etts_text.dat",
            "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat",
            "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat"};
    static final List<String> POST_ROUTES = Arrays.asList("/login/regist", "/base/appinfo", "/base/control",
            "/favorite/post", "/report/submit");
    static final List<String> PATH_ROUTES = Arrays.asList("info", "catalog", "content", "cover", "image", "page");

    public final BookData data;
    public final HttpsServer server;
    public final ExecutorService executor;
    /**
     * Per device id, its shelf: book id to saved chapter index, in the order added.
     */
    public final Map<String, Map<String, Integer>> shelves = new HashMap<>();
    /**
     * Registered devices: device id to the fields sent to /login/regist.
     */
    public final Map<String, Map<String, String>> devices = new HashMap<>();
    /**
     * The accepted reports, as sent (UploadData fields).
     */
    public final List<JsonObject> reports = new ArrayList<>();
    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The app's language codes to the dictionaries (class path, as app.convert.ConverterFactory names them)
     * that turn the Simplified data into their script; zh_cn and any other code leave it as it is.
     */
    public final Map<String, ChineseConverter> converters = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        BookServer s = new BookServer(port, args.length > 1 ? args[1] : KEY_STORE, args.length > 2 ? args[2] : DATA_FILE);
        System.out.println("Book server on https://localhost:" + s.port() + "/ (stop with Ctrl-C)");
    }

    /**
     * Port 0 takes a free port (see port()). Paths are relative to the project directory.
     */
    public static BookServer start(int port) throws IOException, GeneralSecurityException {
        return new BookServer(port, KEY_STORE, DATA_FILE);
    }

    public BookServer(int port, String keyStore, String dataFile) throws IOException, GeneralSecurityException {
        data = BookData.load(dataFile);
        converters.put("zh_tw", DictionaryLoader.loadDictionary("ctotw.txt", false));
        converters.put("zh_hk", DictionaryLoader.loadDictionary("ctohk.txt", false));
        char[] password = KEY_STORE_PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Binds to the loopback address only, so other machines and physical devices cannot reach
        // it, unlike the remote API it stands in for.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] seg = path.split("/", 4);
            String route = seg.length > 2 && PATH_ROUTES.contains(seg[1]) ? "/" + seg[1] + "/*" : path;
            if (!ex.getRequestMethod().equals(POST_ROUTES.contains(route) ? "POST" : "GET")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Follow-up URLs point at the address the request came in on.
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String lang = q.get("language");
            // Calls without a language parameter still carry the app's language header.
            String asked = lang == null ? ex.getRequestHeaders().getFirst("language") : lang;
            switch (route) {
                case "/login/regist": json(ex, register(params(body(ex)))); break;
                case "/base/appinfo": json(ex, appInfo(params(body(ex)), base)); break;
                case "/base/control": json(ex, control(q)); break;
                case "/recom/feature": json(ex, feature(q, base), lang); break;
                case "/class/catalog": json(ex, catalog(q, base), lang); break;
                case "/hot/result": json(ex, rank(q, base), lang); break;
                // Not converted: the app matches these majors in Simplified (CateActivity) and converts the minors itself.
                case "/class/link": json(ex, classLink()); break;
                case "/class/result": json(ex, classResult(q, base), lang); break;
                case "/tag/result": json(ex, tagResult(q, base), lang); break;
                case "/recom/hotsearch": json(ex, hotSearch(q)); break;
                case "/search/suggest": json(ex, suggest(q), lang); break;
                case "/search/result": json(ex, searchResult(q, base), lang); break;
                case "/info/*": json(ex, info(seg[2], base), lang); break;
                case "/favorite/post": json(ex, favorite(body(ex))); break;
                case "/recom/newcomer": json(ex, newcomer(q, base), lang); break;
                case "/book/checknew": json(ex, checkNew(q), lang); break;
                case "/catalog/*": json(ex, chapters(seg[2], base, lang), lang); break;
                case "/content/*": {
                    // /content/{language}/{id}/{i} as the catalog hands it out, or /content/{id}/{i}.
                    String[] c = path.split("/");
                    json(ex, content(c[c.length - 2], c[c.length - 1]), c.length > 4 ? c[2] : null);
                    break;
                }
                case "/recom/readend": json(ex, readEnd(q, base), asked); break;
                case "/report/class-sets": json(ex, map("types", data.reportSets), asked); break;
                case "/report/class-book": json(ex, map("types", data.reportBook), asked); break;
                case "/report/submit": json(ex, submit(body(ex))); break;
                case "/cover/*": cover(ex, seg[2]); break;
                case "/image/*": image(ex, seg[2]); break;
                case "/page/*": page(ex, seg[2]); break;
                case "/res/assets.zip": send(ex, 200, "application/zip", voiceZip()); break;
                case "/app/update.apk": send(ex, 200, "application/vnd.android.package-archive", updateApk()); break;
                default: json(ex, null); break;
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- the endpoints; a null answer is a 404 ----

    Object register(Map<String, String> form) {
        String device = form.get("deviceId");
        if (device == null || device.isEmpty()) {
            return map("code", 1, "msg", "deviceId missing");
        }
        synchronized (this) {
            devices.put(device, form);
        }
        return map("code", 0, "msg", "ok");
    }

    /**
     * ConfitRoot; without the system field no data.
     */
    Object appInfo(Map<String, String> form, String base) {
        return form.get("system") == null ? map() : map("data", absolute(data.config, base));
    }

    Object control(Map<String, String> q) {
        if (!"delxsapp".equals(q.get("type"))) {
            return map("code", "1", "msg", "unknown type");
        }
        return map("code", "0", "msg", "", "data", map("list", data.uninstall));
    }

    Object feature(Map<String, String> q, String base) {
        int g = gender(q.get("type"));
        if (g < 0) {
            return map("ok", false);
        }
        List<Object> banners = new ArrayList<>();
        for (BookData.Banner b : data.banners.get(BookData.GENDERS.get(g))) {
            banners.add(map("url", b.url.startsWith("/") ? base + b.url : b.url, "img", image(base, b.color), "type", b.type));
        }
        List<Book> hot = BookData.sort(data.byGender(g), "hot");
        return map("ok", true, "data", map("banner", banners, "hot", summaries(hot.subList(0, Math.min(4, hot.size())), base),
                "more", summaries(BookData.sort(data.byGender(g), "update"), base)));
    }

    /**
     * ShukuRoot: categories, tag groups, then one entry per ranking.
     */
    Object catalog(Map<String, String> q, String base) {
        int g = gender(q.get("type"));
        if (g < 0) {
            return map("ok", false);
        }
        String gender = BookData.GENDERS.get(g);
        List<Object> cates = new ArrayList<>();
        for (BookData.Category c : data.categories.get(gender)) {
            cates.add(map("name", c.major, "cover", image(base, c.color)));
        }
        List<Object> list = new ArrayList<>();
        list.add(map("index", data.shuku.get("cate"), "link", "", "cate", cates));
        list.add(map("index", data.shuku.get("tag"), "link", "", "tag", data.tagGroups.get(gender)));
        for (JsonElement r : data.rankings) {
            list.add(r);
        }
        return map("ok", true, "data", list);
    }

    Object rank(Map<String, String> q, String base) {
        int g = gender(q.get("gender"));
        List<Book> list = g < 0 ? null : BookData.sort(data.byGender(g), q.get("rankid"));
        return map("rankid", q.get("rankid"), "books", list == null ? null : summaries(list, base));
    }

    Object classLink() {
        Map<String, Object> cates = new LinkedHashMap<>();
        for (String gender : BookData.GENDERS) {
            List<Object> list = new ArrayList<>();
            for (BookData.Category c : data.categories.get(gender)) {
                list.add(map("major", c.major, "mins", c.mins));
            }
            cates.put(gender, list);
        }
        return cates;
    }

    /**
     * CateBooks of one category (and minor category unless blank).
     */
    Object classResult(Map<String, String> q, String base) {
        String major = q.get("major");
        String minor = q.get("minor");
        return major == null ? map() : cateBooks(q, base, b -> data.fold(b.category).equals(data.fold(major))
                && (minor == null || minor.isEmpty() || data.fold(b.minor).equals(data.fold(minor))));
    }

    Object tagResult(Map<String, String> q, String base) {
        String tag = q.get("tags");
        return tag == null ? map() : cateBooks(q, base, b -> b.tag.stream().anyMatch(t -> data.fold(t).equals(data.fold(tag))));
    }

    /**
     * CateBooks: the books of the gender asked that match, sorted by type and paged by start and limit; books
     * null for bad parameters.
     */
    Object cateBooks(Map<String, String> q, String base, Predicate<Book> match) {
        int g = gender(q.get("gender"));
        List<Book> list = g < 0 ? null : BookData.sort(data.byGender(g), q.get("type"));
        if (list == null) {
            return map();
        }
        list.removeIf(match.negate());
        return map("books", summaries(BookData.page(list, number(q.get("start"), 0), number(q.get("limit"), 20)), base));
    }

    Object hotSearch(Map<String, String> q) {
        int g = gender(q.get("type"));
        if (g < 0) {
            return map("ok", false);
        }
        List<String> names = new ArrayList<>();
        for (Book b : BookData.sort(data.byGender(g), "hot")) {
            names.add(b.bookName);
        }
        return map("ok", true, "data", map("hotname", names, "keyword", data.keywords.get(BookData.GENDERS.get(g))));
    }

    /**
     * NaviIdeaList: the names and authors that contain the query, at most 10.
     */
    Object suggest(Map<String, String> q) {
        String query = q.get("query");
        if (query == null) {
            return map();
        }
        Set<String> words = new LinkedHashSet<>();
        String folded = data.fold(query.trim());
        for (Book b : data.search(query)) {
            if (data.fold(b.bookName).contains(folded)) {
                words.add(b.bookName);
            }
            if (data.fold(b.author).contains(folded)) {
                words.add(b.author);
            }
        }
        return map("keywords", new ArrayList<>(words).subList(0, Math.min(10, words.size())));
    }

    Object searchResult(Map<String, String> q, String base) {
        String query = q.get("query");
        return query == null ? map() : map("books", summaries(data.search(query), base));
    }

    Object info(String id, String base) {
        Book b = data.book(id);
        if (b == null) {
            return map("ok", false, "msg", "book not found");
        }
        Map<String, Object> d = summary(b, base);
        d.put("gender", b.gender);
        d.put("lastChapter", b.lastChapter());
        d.put("lastTime", b.updated);
        d.put("chapterSum", b.chapters.size());
        d.put("isFinish", b.isFinish);
        d.put("type", b.category);
        return map("ok", true, "msg", "", "data", d);
    }

    /**
     * PostBody: data is a JSON string of [{zs_id, type (0 add or keep, 1 remove), chapter}]; isAll makes the list
     * the whole shelf. Unknown books are skipped.
     */
    Object favorite(String body) {
        JsonObject post = object(body);
        if (post == null || !post.has("deviceId") || !post.has("data")) {
            return map("ok", false, "code", 1, "msg", 1);
        }
        JsonArray list;
        try {
            list = JsonParser.parseString(post.get("data").getAsString()).getAsJsonArray();
        } catch (RuntimeException e) {
            return map("ok", false, "code", 1, "msg", 1);
        }
        synchronized (this) {
            Map<String, Integer> shelf = shelves.computeIfAbsent(post.get("deviceId").getAsString(), k -> new LinkedHashMap<>());
            if (post.has("isAll") && post.get("isAll").getAsBoolean()) {
                shelf.clear();
            }
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                String id = item.has("zs_id") ? item.get("zs_id").getAsString() : "";
                if (data.book(id) == null) {
                    continue;
                }
                if (item.has("type") && item.get("type").getAsInt() == 1) {
                    shelf.remove(id);
                } else {
                    shelf.put(id, item.has("chapter") ? item.get("chapter").getAsInt() : 1);
                }
            }
        }
        return map("ok", true, "code", 0, "msg", 0);
    }

    /**
     * SelfList: the device's shelf with its progress once it has posted one, else the starter books of the
     * gender asked.
     */
    Object newcomer(Map<String, String> q, String base) {
        Map<String, Integer> shelf;
        synchronized (this) {
            shelf = shelves.get(q.get("deviceId"));
            shelf = shelf == null ? null : new LinkedHashMap<>(shelf);
        }
        if (shelf == null) {
            int g = gender(q.get("type"));
            if (g < 0) {
                return map();
            }
            shelf = new LinkedHashMap<>();
            for (String id : data.starters.get(BookData.GENDERS.get(g))) {
                shelf.put(id, 1);
            }
        }
        List<Object> books = new ArrayList<>();
        for (Map.Entry<String, Integer> e : shelf.entrySet()) {
            Book b = data.book(e.getKey());
            books.add(map("_id", b._id, "bookName", b.bookName, "author", b.author, "cover", base + "/cover/" + b._id + ".png",
                    "xsDesc", b.intro, "lastChapter", b.lastChapter(), "chapterSum", b.chapters.size(),
                    "upTime", b.updated, "readTime", "", "readChapter", e.getValue()));
        }
        return map("books", books);
    }

    /**
     * [BookRefresion] for the known ones among the comma-joined ids.
     */
    Object checkNew(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (String id : q.getOrDefault("id", "").split(",")) {
            Book b = data.book(id);
            if (b != null) {
                list.add(map("_id", b._id, "upTime", b.updated, "zjCount", b.chapters.size(),
                        "lastZj", b.lastChapter()));
            }
        }
        return list;
    }

    /**
     * ChaptersList: chapter i's URL is chapterUrl + l, i.e. base/content/{language}/{id}/{i} (base/content/{id}/{i}
     * without a language), unique per book and language.
     */
    Object chapters(String id, String base, String lang) {
        Book b = data.book(id);
        if (b == null) {
            return map("ok", false, "msg", "book not found");
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            list.add(map("t", b.chapters.get(i).t, "l", String.valueOf(i + 1)));
        }
        return map("ok", true, "msg", "", "data", map("_id", b._id, "chapterUrl", base + "/content/" + (lang == null ? "" : lang + "/") + b._id + "/",
                "chapters", list));
    }

    Object content(String id, String index) {
        Book b = data.book(id);
        int i = number(index, -1);
        if (b == null || i < 1 || i > b.chapters.size()) {
            return null;
        }
        BookData.Chapter c = b.chapters.get(i - 1);
        return map("chapter", map("title", c.t, "body", c.body));
    }

    Object readEnd(Map<String, String> q, String base) {
        int g = gender(q.get("type"));
        return g < 0 ? map("ok", false) : map("ok", true, "data", summaries(BookData.sort(data.byGender(g), "star"), base));
    }

    /**
     * UploadData: accepted (and kept) when its type is one of the report types and it names the device.
     */
    Object submit(String body) {
        JsonObject report = object(body);
        boolean ok = false;
        if (report != null && report.has("type") && report.has("imei")) {
            for (JsonArray types : Arrays.asList(data.reportSets, data.reportBook)) {
                for (JsonElement t : types) {
                    ok |= t.getAsJsonObject().get("id").equals(report.get("type"));
                }
            }
        }
        if (ok) {
            synchronized (this) {
                reports.add(report);
            }
        }
        return map("ok", ok);
    }

    void cover(HttpExchange ex, String name) throws IOException {
        Book b = data.book(name.replaceFirst("\\.png$", ""));
        if (b == null) {
            json(ex, null);
        } else {
            send(ex, 200, "image/png", png(120, 160, Integer.parseInt(b.color, 16)));
        }
    }

    void image(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) {
            json(ex, null);
        } else {
            send(ex, 200, "image/png", png(240, 120, Integer.parseInt(name.substring(0, 6), 16)));
        }
    }

    void page(HttpExchange ex, String name) throws IOException {
        String html = data.pages.get(name.replaceFirst("\\.html$", ""));
        if (html == null) {
            json(ex, null);
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- building answers ----

    /**
     * The book fields shared by FeatureBooks, NaviBook, RankBook and CateBook.
     */
    Map<String, Object> summary(Book b, String base) {
        return map("_id", b._id, "bookName", b.bookName, "author", b.author, "cover", base + "/cover/" + b._id + ".png",
                "intro", b.intro, "star", b.star, "readSum", b.readSum, "wordSum", b.wordSum(), "tag", b.tag, "subClass", b.minor);
    }

    List<Object> summaries(List<Book> books, String base) {
        if (books == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (Book b : books) {
            list.add(summary(b, base));
        }
        return list;
    }

    static String image(String base, String color) {
        return base + "/image/" + color + ".png";
    }

    /**
     * A copy in which every string starting with "/" is made a URL on this server.
     */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue(), base));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static int gender(String value) {
        return "0".equals(value) ? 0 : "1".equals(value) ? 1 : -1;
    }

    /**
     * The number, def when absent, -1 when not a number.
     */
    static int number(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JsonObject object(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    void json(HttpExchange ex, Object answer) throws IOException {
        json(ex, answer, null);
    }

    /**
     * The answer's JSON text converted once to the language's script (longest dictionary phrases first, then
     * single characters); ids, URLs, numbers and field names are ASCII, which the dictionaries leave alone.
     */
    void json(HttpExchange ex, Object answer, String lang) throws IOException {
        String text = gson.toJson(answer == null ? map("ok", false, "msg", "not found") : answer);
        ChineseConverter converter = lang == null ? null : converters.get(lang);
        text = converter == null ? text : converter.convert(text);
        send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // ---- generated files ----

    /**
     * A PNG of the colour with one lighter rectangle in the middle.
     */
    static byte[] png(int w, int h, int rgb) throws IOException {
        int light = ((rgb >> 16 & 0xff) + 255) / 2 << 16 | ((rgb >> 8 & 0xff) + 255) / 2 << 8 | ((rgb & 0xff) + 255) / 2;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                out.write(0);
                for (int x = 0; x < w; x++) {
                    int c = x >= w / 4 && x < w - w / 4 && y >= h / 3 && y < h - h / 3 ? light : rgb;
                    out.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /**
     * The listening-voice archive: the model files at its root, placeholder contents (the speech engine is a
     * stand-in).
     */
    static byte[] voiceZip() throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String name : VOICE_FILES) {
            files.put(name, ("placeholder speech model " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return zip(files);
    }

    /**
     * The update package: an archive holding a placeholder.
     */
    static byte[] updateApk() throws IOException {
        // The archive has no AndroidManifest.xml and no signature, so Android's package installer
        // rejects it, unlike a real update APK.
        return zip(map("README.txt", "placeholder update package\n".getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] zip(Map<String, ?> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, ?> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write((byte[]) e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
