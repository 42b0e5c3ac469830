// Stands in for the websites the spiders read (news.4399.com, v.4399pk.com, www.4399.cn, www.ixigua.com,
// the image hosts) and for the Toutiao news search API, which can't be reached from this machine.
package com.velvono.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 (free port) that the app reaches as its HTTP proxy
 * (http.proxyHost/http.proxyPort, set by {@link StandIns}), so the app's URLs stay as written.
 * A request names its site by an absolute URI (proxy form) or by its Host header.
 * <p>
 * Files: {@code <site>/<host>/<path>}, where {@code <site>} is the system property "site.dir"
 * when set (read at each request), else "stubs/site" under the working directory. A path ending in "/"
 * serves its index.html. A query string is first tried as part of the file name
 * ({@code name_<query with every character other than letters, digits, '-' and '.' turned into '_'>},
 * e.g. {@code list.htm_p_2}), then dropped (the 4399 list pages carry their page in the path, e.g.
 * list_page_2.htm). Missing files answer 404. Content types go by extension.
 * <p>
 * Answered from lists rather than files:
 * <ul>
 * <li>{@code http://www.toutiao.com/api/search/content/?offset=N&keyword=K}: the items of
 * {@code www.toutiao.com/news.json} whose title or abstract contains every space-separated word of K,
 * newest first, {@value #NEWS_PAGE} from offset N, as {@code {"data":[...],"offset":..,"has_more":..}}.</li>
 * <li>{@code http://www.toutiao.com/group/<group_id>/}: that news item's article page (title,
 * abstract, images, and a {@code <video src>} for video items), built from the same list.</li>
 * <li>{@code http://www.4399.cn/search.html?type=news&w=K&p=P}: the entries of
 * {@code www.4399.cn/search.json} whose title contains a word of K, {@value #SEARCH_PAGE} per
 * 1-based page P, as the result markup MiniWorldSpider.searchArticles reads (UTF-8).</li>
 * </ul>
 */
public final class SiteServer {
    static final String NEWS_HOST = "www.toutiao.com";
    static final String SEARCH_HOST = "www.4399.cn";
    static final int NEWS_PAGE = 12;
    static final int SEARCH_PAGE = 10;
    /** The media address every generated video page plays. */
    static final String VIDEO_SRC = "http://v.ixigua.com/video/mv1.mp4";

    private static HttpServer server;

    private SiteServer() {}

    /** Starts the server once and returns its port (later calls return the same port). */
    public static synchronized int start() {
        if (server != null) return server.getAddress().getPort();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "site-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", SiteServer::handle);
            // Started from a daemon thread so the server's dispatcher thread is a daemon too and
            // never keeps the JVM alive.
            Thread starter = new Thread(s::start, "site-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("site stand-in failed to start", e);
        }
    }

    static File siteDir() {
        return new File(System.getProperty("site.dir", "stubs/site"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) host = "";
                int colon = host.indexOf(':');
                if (colon >= 0) host = host.substring(0, colon);
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());

            if (NEWS_HOST.equals(host) && path.startsWith("/api/search/content")) {
                send(ex, 200, "application/json; charset=utf-8", newsSearch(query).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (NEWS_HOST.equals(host)) {
                Matcher m = Pattern.compile("^/group/(\\d+)/?$").matcher(path);
                if (m.matches()) {
                    String page = newsArticle(m.group(1));
                    if (page != null) {
                        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            if (SEARCH_HOST.equals(host) && path.equals("/search.html")) {
                send(ex, 200, "text/html; charset=utf-8", siteSearch(query).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = findFile(host, path, uri.getRawQuery());
            if (file == null) {
                send(ex, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file for host + path (+ query), or null; never leaves the host's folder. */
    static File findFile(String host, String path, String rawQuery) throws IOException {
        if (host.isEmpty() || host.contains("..") || host.contains("/")) return null;
        File hostDir = new File(siteDir(), host).getCanonicalFile();
        String rel = path.endsWith("/") ? path + "index.html" : path;
        List<String> names = new ArrayList<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            names.add(rel + "_" + rawQuery.replaceAll("[^A-Za-z0-9.\\-]", "_"));
        }
        names.add(rel);
        for (String name : names) {
            File f = new File(hostDir, name).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(hostDir.getPath() + File.separator)) return f;
        }
        return null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".css")) return "text/css";
        if (n.endsWith(".js")) return "application/javascript";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ news API

    static JSONArray newsItems() throws IOException {
        File f = new File(new File(siteDir(), NEWS_HOST), "news.json");
        if (!f.isFile()) return new JSONArray();
        JSONObject root = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONArray items = root == null ? null : root.getJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    /** True when every non-blank word of keyword occurs in one of the texts (an empty keyword matches all). */
    static boolean matchesAll(String keyword, String... texts) {
        for (String word : keyword.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            boolean found = false;
            for (String t : texts) {
                if (t != null && t.contains(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    static String newsSearch(Map<String, String> query) throws IOException {
        String keyword = query.getOrDefault("keyword", "");
        int offset = Math.max(0, parseInt(query.get("offset"), 0));
        int count = parseInt(query.get("count"), NEWS_PAGE);
        if (count <= 0) count = NEWS_PAGE;

        List<JSONObject> hits = new ArrayList<>();
        JSONArray items = newsItems();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (matchesAll(keyword, item.getString("title"), item.getString("abstract"))) hits.add(item);
        }
        hits.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));

        JSONArray data = new JSONArray();
        for (int i = offset; i < hits.size() && i < offset + count; i++) data.add(hits.get(i));
        JSONObject ret = new JSONObject(true);
        ret.put("return_count", data.size());
        ret.put("offset", offset + data.size());
        ret.put("has_more", offset + data.size() < hits.size() ? 1 : 0);
        ret.put("data", data);
        return ret.toJSONString();
    }

    static String newsArticle(String groupId) throws IOException {
        JSONArray items = newsItems();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!groupId.equals(item.getString("group_id"))) continue;
            String title = escape(item.getString("title"));
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(title)
                    .append(" - 今日头条</title></head>\n<body>\n<article>\n<h1>").append(title).append("</h1>\n")
                    .append("<div class=\"source\">").append(escape(item.getString("media_name"))).append("</div>\n");
            if (item.getBooleanValue("has_video")) {
                sb.append("<div class=\"player\"><video src=\"").append(VIDEO_SRC).append("\"></video></div>\n");
            }
            sb.append("<p>").append(escape(item.getString("abstract"))).append("</p>\n");
            JSONArray imgs = item.getJSONArray("image_detail");
            if (imgs != null && !imgs.isEmpty()) {
                for (int k = 0; k < imgs.size(); k++) {
                    sb.append("<p><img src=\"").append(imgs.getJSONObject(k).getString("url")).append("\"></p>\n");
                }
            } else if (item.getString("middle_image") != null) {
                String img = item.getString("middle_image");
                sb.append("<p><img src=\"").append(img.startsWith("//") ? "http:" + img : img).append("\"></p>\n");
            }
            sb.append("</article>\n<script>var tt = {};</script>\n</body></html>\n");
            return sb.toString();
        }
        return null;
    }

    // ------------------------------------------------------------------ 4399.cn search

    static String siteSearch(Map<String, String> query) throws IOException {
        String keyword = query.getOrDefault("w", "");
        int page = Math.max(1, parseInt(query.get("p"), 1));
        List<JSONObject> hits = new ArrayList<>();
        File f = new File(new File(siteDir(), SEARCH_HOST), "search.json");
        if (f.isFile()) {
            JSONObject root = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            JSONArray items = root == null ? null : root.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (matchesAny(keyword, item.getString("title"))) hits.add(item);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(escape(keyword))
                .append(" - 4399搜索</title></head>\n<body>\n<ul class=\"m-list\">\n");
        int from = (page - 1) * SEARCH_PAGE;
        for (int i = from; i < hits.size() && i < from + SEARCH_PAGE; i++) {
            JSONObject item = hits.get(i);
            String title = escape(item.getString("title"));
            sb.append("<li><a class=\"m-pic\" href=\"").append(item.getString("url"))
                    .append("\" target=\"_blank\"><img class=\"lazy\" src=\"").append(item.getString("cover"))
                    .append("\" alt=\"").append(title).append("\" title=\"").append(title).append("\"></a>")
                    .append("<p>").append(title).append("</p></li>\n");
        }
        if (from >= hits.size()) sb.append("<li class=\"empty\">没有找到相关内容</li>\n");
        sb.append("</ul>\n</body></html>\n");
        return sb.toString();
    }

    /** True when the text contains any non-blank word of keyword. */
    static boolean matchesAny(String keyword, String text) {
        if (text == null) return false;
        for (String word : keyword.trim().split("\\s+")) {
            if (!word.isEmpty() && text.contains(word)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
