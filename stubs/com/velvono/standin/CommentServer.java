// Stand-in for the comment service behind com.velvono.data.changyan.CommentAPI (the hosted
// comment service the app used). It keeps topics, comments (text, images, JSON data), replies and
// praise per user in memory and answers CommentAPI's HTTP + JSON calls on 127.0.0.1.
package com.velvono.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * In-memory comment service. Endpoints (all answers are JSON with {@code "ok"}; errors carry
 * {@code "msg"} and a 4xx status):
 * <ul>
 * <li>GET /comments?topic&amp;title&amp;url&amp;page&amp;size: top-level comments, newest first, with "total".</li>
 * <li>GET /topic?topic&amp;title&amp;url&amp;count: "comments" (newest) and "hot" (most praised), "total".</li>
 * <li>GET /replies?comment&amp;page&amp;size: every reply under a comment (replies to replies too), oldest first.</li>
 * <li>GET /received?user&amp;page&amp;size: replies by others to the user's comments, newest first.</li>
 * <li>GET /sent?user&amp;page&amp;size: everything the user wrote, newest first.</li>
 * <li>POST /comments {topic,title,url,replyTo,user,name,avatar,content,json,imgs}: posts; answers "comment".</li>
 * <li>POST /praise {comment,user,praise}: one praise per user; answers "praise" (the new count).</li>
 * <li>POST /images?name (raw image bytes): stores the image; answers "url". GET /images/&lt;id&gt; serves it.</li>
 * <li>GET /avatar/&lt;user&gt;.png: a plain avatar drawn in a colour taken from the user id.</li>
 * </ul>
 */
public final class CommentServer {

    private static final int MAX_PAGE_SIZE = 100;

    private static HttpServer server;
    private static int port;

    private static final class Topic {
        final String key;
        String title;
        String url;
        Topic(String key) { this.key = key; }
    }

    private static final class Comment {
        String id;
        String topicKey;
        String parentId;   // "" for a top-level comment
        String rootId;     // the top-level comment this thread hangs under (itself when top-level)
        String userId;
        String userName;
        String avatar;
        String content;
        String json;
        List<String> imgs = new ArrayList<>();
        long time;
        long seq;
        final Set<String> praisedBy = new LinkedHashSet<>();
    }

    private static final class Image {
        final byte[] data;
        final String type;
        Image(byte[] data, String type) { this.data = data; this.type = type; }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, Topic> topics = new HashMap<>();
    private static final Map<String, Comment> comments = new LinkedHashMap<>();
    private static final Map<String, Image> images = new HashMap<>();
    private static long nextId = 1;

    private CommentServer() {}

    /** Starts the service once on 127.0.0.1 at a free port and returns the port. */
    public static synchronized int start() {
        if (server != null) return port;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", CommentServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "comment-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            port = s.getAddress().getPort();
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("comment stand-in could not start", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("GET".equals(method)) {
                if (path.equals("/comments")) { json(ex, 200, listComments(q)); return; }
                if (path.equals("/topic")) { json(ex, 200, topic(q)); return; }
                if (path.equals("/replies")) { json(ex, 200, replies(q)); return; }
                if (path.equals("/received")) { json(ex, 200, received(q)); return; }
                if (path.equals("/sent")) { json(ex, 200, sent(q)); return; }
                if (path.startsWith("/images/")) { image(ex, path.substring("/images/".length())); return; }
                if (path.startsWith("/avatar/")) { avatar(ex, path.substring("/avatar/".length())); return; }
            } else if ("POST".equals(method)) {
                byte[] body = readAll(ex.getRequestBody());
                if (path.equals("/comments")) { json(ex, 200, post(parse(body))); return; }
                if (path.equals("/praise")) { json(ex, 200, praise(parse(body))); return; }
                if (path.equals("/images")) { json(ex, 200, upload(ex, q, body)); return; }
            }
            json(ex, 404, fail("no such call: " + method + " " + path));
        } catch (BadRequest e) {
            json(ex, 400, fail(e.getMessage()));
        } catch (RuntimeException e) {
            json(ex, 500, fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String msg) { super(msg); }
    }

    // ---- calls ------------------------------------------------------------------------

    private static JSONObject listComments(Map<String, String> q) {
        synchronized (LOCK) {
            String key = required(q, "topic");
            touchTopic(key, q.get("title"), q.get("url"));
            List<Comment> list = select(c -> c.topicKey.equals(key) && c.parentId.isEmpty(), true);
            return page(list, q);
        }
    }

    private static JSONObject topic(Map<String, String> q) {
        synchronized (LOCK) {
            String key = required(q, "topic");
            Topic t = touchTopic(key, q.get("title"), q.get("url"));
            int count = clamp(intParam(q, "count", 20));
            List<Comment> newest = select(c -> c.topicKey.equals(key) && c.parentId.isEmpty(), true);
            List<Comment> hot = new ArrayList<>(newest);
            // Most praised first; equal praise keeps newest first (the sort is stable).
            hot.sort(Comparator.comparingInt((Comment c) -> c.praisedBy.size()).reversed());
            JSONObject res = ok();
            res.put("topic", t.key);
            res.put("title", t.title);
            res.put("url", t.url);
            res.put("total", newest.size());
            res.put("comments", toJson(newest.subList(0, Math.min(count, newest.size()))));
            res.put("hot", toJson(hot.subList(0, Math.min(count, hot.size()))));
            return res;
        }
    }

    private static JSONObject replies(Map<String, String> q) {
        synchronized (LOCK) {
            String id = required(q, "comment");
            Comment root = comments.get(id);
            if (root == null) throw new BadRequest("no such comment: " + id);
            String rootId = root.rootId;
            List<Comment> list = select(c -> !c.parentId.isEmpty() && c.rootId.equals(rootId)
                    && !c.id.equals(id), false);
            return page(list, q);
        }
    }

    private static JSONObject received(Map<String, String> q) {
        synchronized (LOCK) {
            String user = required(q, "user");
            List<Comment> list = select(c -> {
                if (c.parentId.isEmpty() || c.userId.equals(user)) return false;
                Comment parent = comments.get(c.parentId);
                return parent != null && parent.userId.equals(user);
            }, true);
            return page(list, q);
        }
    }

    private static JSONObject sent(Map<String, String> q) {
        synchronized (LOCK) {
            String user = required(q, "user");
            return page(select(c -> c.userId.equals(user), true), q);
        }
    }

    private static JSONObject post(JSONObject b) {
        synchronized (LOCK) {
            String user = requiredJson(b, "user");
            String content = str(b, "content");
            String json = str(b, "json");
            JSONArray imgs = b.getJSONArray("imgs");
            if (content.trim().isEmpty() && json.isEmpty() && (imgs == null || imgs.isEmpty())) {
                throw new BadRequest("empty comment");
            }
            Comment c = new Comment();
            String replyTo = str(b, "replyTo");
            if (!replyTo.isEmpty()) {
                Comment parent = comments.get(replyTo);
                if (parent == null) throw new BadRequest("no such comment: " + replyTo);
                c.parentId = parent.id;
                c.rootId = parent.rootId;
                c.topicKey = parent.topicKey;
            } else {
                c.topicKey = requiredJson(b, "topic");
                c.parentId = "";
                touchTopic(c.topicKey, b.getString("title"), b.getString("url"));
            }
            c.seq = nextId++;
            c.id = "c" + c.seq;
            if (c.rootId == null) c.rootId = c.id;
            c.userId = user;
            c.userName = str(b, "name").isEmpty() ? user : str(b, "name");
            c.avatar = str(b, "avatar");
            c.content = content;
            c.json = json;
            if (imgs != null) for (Object o : imgs) c.imgs.add(String.valueOf(o));
            c.time = System.currentTimeMillis();
            comments.put(c.id, c);
            JSONObject res = ok();
            res.put("comment", toJson(c));
            return res;
        }
    }

    private static JSONObject praise(JSONObject b) {
        synchronized (LOCK) {
            String id = requiredJson(b, "comment");
            String user = requiredJson(b, "user");
            Comment c = comments.get(id);
            if (c == null) throw new BadRequest("no such comment: " + id);
            if (!b.containsKey("praise") || b.getBooleanValue("praise")) {
                c.praisedBy.add(user);
            } else {
                c.praisedBy.remove(user);
            }
            JSONObject res = ok();
            res.put("praise", c.praisedBy.size());
            return res;
        }
    }

    private static JSONObject upload(HttpExchange ex, Map<String, String> q, byte[] body) {
        if (body.length == 0) throw new BadRequest("empty image");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("image/")) type = "image/jpeg";
        String name = q.getOrDefault("name", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String id;
        synchronized (LOCK) {
            id = "i" + (nextId++) + ext.toLowerCase();
            images.put(id, new Image(body, type));
        }
        JSONObject res = ok();
        res.put("url", "http://127.0.0.1:" + port + "/images/" + id);
        return res;
    }

    private static void image(HttpExchange ex, String id) throws IOException {
        Image img;
        synchronized (LOCK) {
            img = images.get(id);
        }
        if (img == null) {
            json(ex, 404, fail("no such image: " + id));
            return;
        }
        send(ex, 200, img.type, img.data);
    }

    private static void avatar(HttpExchange ex, String file) throws IOException {
        String user = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        int size = 64;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        float hue = (user.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.5f, 0.85f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                img.setRGB(x, y, dx * dx + dy * dy < (size / 4) * (size / 4) ? 0xffffff : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---- helpers ----------------------------------------------------------------------

    private static Topic touchTopic(String key, String title, String url) {
        Topic t = topics.computeIfAbsent(key, Topic::new);
        if (title != null && !title.isEmpty()) t.title = title;
        if (url != null && !url.isEmpty()) t.url = url;
        if (t.title == null) t.title = key;
        if (t.url == null) t.url = "";
        return t;
    }

    private static List<Comment> select(Predicate<Comment> keep, boolean newestFirst) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (keep.test(c)) list.add(c);
        list.sort(Comparator.comparingLong((Comment c) -> c.seq));
        if (newestFirst) java.util.Collections.reverse(list);
        return list;
    }

    private static JSONObject page(List<Comment> list, Map<String, String> q) {
        int page = Math.max(1, intParam(q, "page", 1));
        int size = clamp(intParam(q, "size", 20));
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        JSONObject res = ok();
        res.put("total", list.size());
        res.put("page", page);
        res.put("comments", toJson(list.subList(from, to)));
        return res;
    }

    private static JSONArray toJson(List<Comment> list) {
        JSONArray a = new JSONArray();
        for (Comment c : list) a.add(toJson(c));
        return a;
    }

    private static JSONObject toJson(Comment c) {
        JSONObject o = new JSONObject(true);
        Topic t = topics.get(c.topicKey);
        o.put("id", c.id);
        o.put("topicKey", c.topicKey);
        o.put("topicTitle", t == null ? c.topicKey : t.title);
        o.put("topicUrl", t == null ? "" : t.url);
        o.put("parentId", c.parentId);
        o.put("rootId", c.rootId);
        o.put("userId", c.userId);
        o.put("userName", c.userName);
        o.put("avatar", c.avatar);
        o.put("content", c.content);
        o.put("json", c.json);
        o.put("imgs", new JSONArray(new ArrayList<Object>(c.imgs)));
        o.put("time", c.time);
        o.put("praise", c.praisedBy.size());
        // A top-level comment counts its whole thread; a reply counts the replies made to it.
        int replies = 0;
        boolean top = c.parentId.isEmpty();
        for (Comment r : comments.values()) {
            if (r.parentId.isEmpty()) continue;
            if (top ? c.id.equals(r.rootId) : c.id.equals(r.parentId)) replies++;
        }
        o.put("replies", replies);
        return o;
    }

    private static int clamp(int size) {
        return Math.max(1, Math.min(MAX_PAGE_SIZE, size));
    }

    private static int intParam(Map<String, String> q, String name, int def) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("bad number for " + name + ": " + v);
        }
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new BadRequest("missing " + name);
        return v;
    }

    private static String requiredJson(JSONObject b, String name) {
        String v = b.getString(name);
        if (v == null || v.isEmpty()) throw new BadRequest("missing " + name);
        return v;
    }

    private static String str(JSONObject b, String name) {
        String v = b.getString(name);
        return v == null ? "" : v;
    }

    private static JSONObject parse(byte[] body) {
        try {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (o == null) throw new BadRequest("empty body");
            return o;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new BadRequest("bad JSON: " + e.getMessage());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("ok", true);
        return o;
    }

    private static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("ok", false);
        o.put("msg", msg);
        return o;
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
