/*
 * Replacement for the app's own API server, written for this project; not the vendor's code.
 * Runs on loopback (127.0.0.1) only. Answers <base>?m=Api&a=<action> from the books in data.json
 * and from what earlier calls stored (users, favourites, kept in memory per instance), and serves
 * the book zips, images, pages and audio that its answers point at.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    private static final String[] BOOK = {"term_id", "name", "author", "description", "image", "version",
            "page_count", "data", "xml"};
    private static final String[] ITEM = {"id", "post_date", "post_title", "post_image", "video_duration",
            "audio_duration", "post_name", "post_content", "term", "audio_url", "data_type"};
    private static final String[] POST = {"id", "post_date", "post_title", "post_image", "video_url", "video_id",
            "video_title", "video_description", "video_duration", "audio_url", "audio_title", "post_content",
            "data_type"};
    private static final String[] RECOMMEND = {"id", "post_date", "post_title", "post_image", "post_name",
            "duration", "term", "data_type"};
    private static final String[] FAVORITE = {"id", "create_time", "post_image", "post_content", "post_title",
            "post_name", "term", "data_type"};
    private static final String[] VERSION = {"version", "version_url", "version_desc", "versionCode"};

    private final HttpServer server;
    private final JsonObject data;
    /** openid + oauth_type -> subscriber_id */
    private final Map<String, String> users = new HashMap<>();
    /** uid -> favourite post -> create_time */
    private final Map<String, Map<JsonObject, String>> favorites = new HashMap<>();

    public ApiServer(int port) {
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), "UTF-8")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject book : list(data, "books")) {
            for (JsonObject post : list(book, "posts")) {
                post.addProperty("term", str(book, "term_id"));
            }
        }
        server.createContext("/", this::handle);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return host() + "/index.php";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start().baseUrl());
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.equals("/index.php")) {
            body = api(query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            body = read(ApiServer.class.getResourceAsStream("cover.png"));
            type = "image/png";
        } else if (path.startsWith("/media/") && path.endsWith(".wav")) {
            body = silence();
            type = "audio/wav";
        } else {
            for (JsonObject book : list(data, "books")) {
                if (path.equals(str(book, "data"))) {
                    body = zip(book);
                    type = "application/zip";
                }
                for (JsonObject post : list(book, "posts")) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(post, "post_title")
                            + "</title></head><body><h1>" + str(post, "post_title") + "</h1>";
                    if (path.equals(str(post, "post_content"))) {
                        body = (html + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals(str(post, "video_url"))) {
                        body = (html + "<video src=\"/media/" + str(post, "post_name")
                                + ".wav\" controls></video></body></html>").getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private JsonObject api(Map<String, String> q) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", 0);
        try {
            String action = required(q, "a");
            if (action.equals("book_list")) {
                String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
                JsonArray terms = new JsonArray();
                for (JsonObject book : list(data, "books")) {
                    if (str(book, "name").contains(keyword) || str(book, "author").contains(keyword)) {
                        terms.add(pick(book, BOOK));
                    }
                }
                out.add("terms", terms);
            } else if (action.equals("book_detail")) {
                JsonObject book = book(required(q, "term"));
                out.add("book", pick(book, BOOK));
                JsonArray items = new JsonArray();
                for (JsonObject post : list(book, "posts")) {
                    items.add(pick(post, ITEM));
                }
                out.add("items", items);
            } else if (action.equals("scan_info")) {
                JsonObject book = book(required(q, "term"));
                JsonObject post = post(book, required(q, "post_name"));
                out.add("post", pick(post, POST));
                JsonArray recommend = new JsonArray();
                for (JsonObject other : list(book, "posts")) {
                    if (other != post && str(other, "data_type").equals("1")) {
                        JsonObject item = pick(other, RECOMMEND);
                        item.addProperty("duration", str(other, "video_duration"));
                        recommend.add(item);
                    }
                }
                out.add("recommend", recommend);
                boolean favorite = favorites.containsKey(q.get("uid")) && favorites.get(q.get("uid")).containsKey(post);
                out.addProperty("is_favorite", favorite ? 1 : 0);
            } else if (action.equals("favorite")) {
                JsonObject post = post(book(required(q, "term")), required(q, "post_name"));
                String uid = required(q, "uid");
                String type = required(q, "type");
                if (!favorites.containsKey(uid)) {
                    favorites.put(uid, new LinkedHashMap<JsonObject, String>());
                }
                if (type.equals("1")) {
                    if (!favorites.get(uid).containsKey(post)) {
                        favorites.get(uid).put(post, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    }
                } else if (type.equals("0")) {
                    favorites.get(uid).remove(post);
                } else {
                    throw new IllegalArgumentException(type);
                }
            } else if (action.equals("register")) {
                String key = required(q, "openid") + "\n" + q.get("oauth_type");
                if (!users.containsKey(key)) {
                    users.put(key, String.valueOf(users.size() + 1));
                }
                out.addProperty("subscriber_id", users.get(key));
            } else if (action.equals("user_favorites")) {
                Map<JsonObject, String> posts = favorites.get(required(q, "uid"));
                JsonArray list = new JsonArray();
                for (Map.Entry<JsonObject, String> e : (posts == null ? Collections.<JsonObject, String>emptyMap() : posts).entrySet()) {
                    JsonObject item = pick(e.getKey(), FAVORITE);
                    item.addProperty("create_time", e.getValue());
                    list.add(item);
                }
                out.add("favorites", list);
            } else if (action.equals("update")) {
                JsonObject latest = data.getAsJsonObject("version");
                if (Integer.parseInt(required(q, "versionCode")) < Integer.parseInt(str(latest, "versionCode"))) {
                    out.addProperty("errorCode", 1);
                    for (Map.Entry<String, JsonElement> e : pick(latest, VERSION).entrySet()) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
            } else {
                throw new IllegalArgumentException(action);
            }
        } catch (IllegalArgumentException e) {
            out = new JsonObject();
            out.addProperty("errorCode", 1);
        }
        return out;
    }

    /** Copies the named fields as strings ("" when absent), prefixing server paths with this server's address. */
    private JsonObject pick(JsonObject from, String[] fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            String value = str(from, field);
            to.addProperty(field, value.startsWith("/") ? host() + value : value);
        }
        return to;
    }

    private JsonObject book(String term) {
        for (JsonObject book : list(data, "books")) {
            if (str(book, "term_id").equals(term)) {
                return book;
            }
        }
        throw new IllegalArgumentException(term);
    }

    private JsonObject post(JsonObject book, String name) {
        for (JsonObject post : list(book, "posts")) {
            if (str(post, "post_name").equals(name)) {
                return post;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name);
        }
        return value;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static List<JsonObject> list(JsonObject from, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject from, String name) {
        return from.has(name) ? from.get(name).getAsString() : "";
    }

    /** The book's image-target dataset, one ImageTarget per post, zipped as the book's xml file. */
    private static byte[] zip(JsonObject book) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QCARConfig><Tracking>");
        for (JsonObject post : list(book, "posts")) {
            xml.append("<ImageTarget name=\"").append(str(post, "post_name")).append("\" size=\"247 173\"/>");
        }
        xml.append("</Tracking></QCARConfig>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(str(book, "xml")));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** One second of 16-bit mono 8 kHz silence as a WAV file. */
    private static byte[] silence() {
        int size = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        return wav.array();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
