/*
 * Talks to the comment service over HttpURLConnection. Each public call hands request a worker
 * that does blocking HTTP on a daemon thread pool and returns a closure; the main thread runs that
 * closure to fill the callback's fields just before OnSucceed. GET calls build a URL-encoded query
 * and POST calls send a UTF-8 JSON body. read turns every answer into a JSONObject or an
 * IOException. Lists become CommentInfo rows through toInfos and toInfo, and image uploads stream
 * each local file in turn while reporting progress on the main thread.
 */
package com.velvono.data.changyan

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Client of the comment service. It speaks HTTP + JSON to the base URL in the System property
 * `comment.api.url`, runs every request off the main thread and calls back on the main thread,
 * after filling the callback's fields. Page numbers start at 1.
 */
object CommentAPI {
    /** Comments per page. */
    const val PAGE_SIZE = 20

    /** A callback that ignores the result. */
    val emptyCallBack: OnSocialCallBack = object : OnSocialCallBack() {
        override fun OnSucceed() {}
        override fun OnFail(msg: String) {}
    }

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads let the process end while a request is pending.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "comment-api").apply { isDaemon = true }
    }

    /** The service's base URL without a trailing slash, or null when none is set. */
    fun baseUrl(): String? = System.getProperty("comment.api.url")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** Top-level comments of a topic, newest first; fills mComments and mCommentsTotalCount. */
    fun getComments(topicKey: String, topicTitle: String, sourceKeyOrUrl: String, page: Int, cb: OnSocialCallBack) =
            list(cb, "/comments", IRole.TYPE.COMMENT, page, "topic" to topicKey, "title" to topicTitle, "url" to sourceKeyOrUrl)

    /** Replies written to the local user's comments, newest first. Pages below 1 count as 1. */
    fun getReceiveComments(page: Int, cb: OnSocialCallBack) =
            list(cb, "/received", IRole.TYPE.RECEIVE, page, "user" to LoginAPI.userId)

    /** Comments and replies the local user wrote, newest first. */
    fun getSendComments(page: Int, cb: OnSocialCallBack) =
            list(cb, "/sent", IRole.TYPE.SEND, page, "user" to LoginAPI.userId)

    /** Replies under a comment (including replies to its replies), oldest first. */
    fun getReply(topicKey: String, commentId: String, page: Int, cb: OnSocialCallBack) =
            list(cb, "/replies", IRole.TYPE.REPLY, page, "topic" to topicKey, "comment" to commentId)

    /** One page of [path]'s comments as rows of [type], into mComments and mCommentsTotalCount. */
    private fun list(cb: OnSocialCallBack, path: String, type: IRole.TYPE, page: Int, vararg params: Pair<String, String>) {
        // Page and size always follow the caller's parameters, with the page raised to at least 1;
        // page 0 asks the service for page 1 with size 20.
        request(cb) {
            val res = get(path, *params, "page" to page(page).toString(), "size" to PAGE_SIZE.toString())
            // The HTTP answer is read on the worker thread. Only the returned closure, run on the
            // main thread, writes the callback's fields, so a failed request leaves them
            // untouched.
            return@request {
                cb.mComments = toInfos(res.getJSONArray("comments"), type)
                cb.mCommentsTotalCount = res.getIntValue("total")
            }
        }
    }

    /**
     * Loads a topic: its newest [count] comments into mComments (with mCommentsTotalCount) and its
     * [count] most praised ones into mHotComments.
     */
    fun loadTopic(topicKey: String, topicTitle: String, sourceKey: String, cb: OnSocialCallBack, count: Int) {
        request(cb) {
            val res = get("/topic", "topic" to topicKey, "title" to topicTitle, "url" to sourceKey,
                    "count" to count.toString())
            return@request {
                cb.mComments = toInfos(res.getJSONArray("comments"), IRole.TYPE.COMMENT)
                // Both lists come from one answer, so comments and hot comments are filled
                // together or not at all.
                cb.mHotComments = toInfos(res.getJSONArray("hot"), IRole.TYPE.COMMENT)
                cb.mCommentsTotalCount = res.getIntValue("total")
            }
        }
    }

    /** Praises a comment as the local user (once per user; false takes it back); fills mPraiseCount. */
    fun postPrise(topicKey: String, commentId: String, flag: Boolean, cb: OnSocialCallBack = emptyCallBack) {
        request(cb) {
            val body = JSONObject()
            body["topic"] = topicKey
            body["comment"] = commentId
            body["user"] = LoginAPI.userId
            body["praise"] = flag
            val res = post("/praise", body)
            return@request { cb.mPraiseCount = res.getIntValue("praise") }
        }
    }

    /**
     * Posts a comment carrying [json] (returned later as CommentInfo.mJsonData). [context] is the
     * topic's URL or source key.
     */
    fun postJsonData(topicKey: String, topicTitle: String, context: String, content: String, json: String, cb: OnSocialCallBack) {
        request(cb) {
            // No reply target and no images are sent, and the answer is discarded, so success only
            // means the service accepted the post.
            postComment(topicKey, topicTitle, context, "", content, json, ArrayList())
            return@request {}
        }
    }

    /**
     * Uploads the local images in [urls] (progress 0..100 through [progressBar] on the main thread),
     * then posts [content] with the uploaded images' URLs. A non-empty [replyId] makes it a reply
     * to that comment or reply.
     */
    fun postCommentWithLocalImg(topicKey: String, topicTitle: String, topicUrl: String, replyId: String,
                                content: String, urls: ArrayList<String>, cb: OnSocialCallBack,
                                progressBar: (Int) -> Unit) {
        request(cb) {
            // Progress 0 is posted before any upload, so the bar starts even when every path is
            // already a remote URL.
            onMain { progressBar(0) }
            val uploaded = uploadImages(urls, progressBar)
            postComment(topicKey, topicTitle, topicUrl, replyId, content, "", uploaded)
            onMain { progressBar(100) }
            return@request {}
        }
    }

    /** Uploads the local images in [paths] as [postCommentWithLocalImg] does; their URLs go to cb.mImgs. */
    fun uploadLocalImgs(paths: List<String>, cb: OnSocialCallBack) {
        request(cb) {
            val uploaded = uploadImages(paths) {}
            return@request { cb.mImgs = ArrayList(uploaded) }
        }
    }

    // ---- internals ------------------------------------------------------------------------

    private fun page(page: Int) = if (page < 1) 1 else page

    private fun postComment(topicKey: String, topicTitle: String, topicUrl: String, replyId: String,
                            content: String, json: String, imgs: List<String>): JSONObject {
        val body = JSONObject()
        body["topic"] = topicKey
        body["title"] = topicTitle
        body["url"] = topicUrl
        // An empty replyId, as postJsonData sends, makes a top-level comment rather than a reply.
        body["replyTo"] = replyId
        body["user"] = LoginAPI.userId
        body["name"] = LoginAPI.userName
        body["avatar"] = LoginAPI.userAvatar
        body["content"] = content
        body["json"] = json
        body["imgs"] = JSONArray(imgs.toMutableList<Any>())
        return post("/comments", body)
    }

    /** Uploads each local file; remote URLs pass through. Returns the URLs in order. */
    private fun uploadImages(paths: List<String>, progressBar: (Int) -> Unit): List<String> {
        // Only local paths count toward the progress total; remote URLs are passed through without
        // an upload.
        val files = paths.filter { !it.startsWith("http://") && !it.startsWith("https://") }.map { File(it) }
        // The floor of 1 avoids division by zero when every path is remote or the files are empty.
        // For example, files of 1000 and 3000 bytes give a total of 4000, and after 2000 bytes the
        // progress is 2000*99/4000 = 49.
        val total = files.map { it.length() }.sum().coerceAtLeast(1L)
        var sent = 0L
        var lastPercent = 0
        val result = ArrayList<String>()
        for (path in paths) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                result.add(path)
                continue
            }
            val file = File(path)
            // A missing file fails the whole request through OnFail at this point. Images before
            // it have already been uploaded, and no comment is posted.
            if (!file.isFile) throw IOException("image not found: $path")
            val conn = open("/images?name=" + enc(file.name))
            conn.requestMethod = "POST"
            conn.doOutput = true
            // Fixed-length streaming sends the file as it is read instead of buffering it all,
            // with the Content-Length set to the file size.
            conn.setFixedLengthStreamingMode(file.length())
            conn.setRequestProperty("Content-Type", contentType(file.name))
            conn.outputStream.use { out ->
                FileInputStream(file).use { input ->
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        sent += n
                        // Uploads take 0..99; 100 is reported once the comment is posted.
                        val percent = (sent * 99 / total).toInt()
                        // Progress is posted only when the whole percent changes, so an 8 KB read
                        // that moves it by less than 1% posts nothing.
                        if (percent != lastPercent) {
                            lastPercent = percent
                            onMain { progressBar(percent) }
                        }
                    }
                }
            }
            // Each upload answer carries the stored image's url, which goes into the result at the
            // same position as its path.
            result.add(read(conn).getString("url"))
        }
        return result
    }

    /**
     * Takes the extension after the last dot, lowercased with the root locale, so a.PNG gives
     * image/png. A name without a dot, or with another extension, is sent as image/jpeg.
     */
    private fun contentType(name: String): String = when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
        "png" -> "image/png"
        "gif" -> "image/gif"
        "webp" -> "image/webp"
        else -> "image/jpeg"
    }

    /**
     * Runs [work] off the main thread. Its result is applied to the callback on the main thread
     * right before OnSucceed; any failure reaches OnFail with a message.
     */
    private fun request(cb: OnSocialCallBack, work: () -> (() -> Unit)) {
        executor.execute {
            try {
                val apply = work()
                // apply runs before OnSucceed in the same main-thread message, so OnSucceed sees
                // the fields already filled.
                onMain {
                    apply()
                    cb.OnSucceed()
                }
            } catch (e: Exception) {
                val msg = e.message ?: e.toString()
                onMain { cb.OnFail(msg) }
            }
        }
    }

    private fun onMain(r: () -> Unit) {
        // Creates a new Handler on the main looper for each call. Posting makes r run after the
        // current main-thread message, even when the caller is already on the main thread.
        Handler(Looper.getMainLooper()).post { r() }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun open(pathAndQuery: String): HttpURLConnection {
        // Every request fails with this IOException, which reaches OnFail, until the
        // comment.api.url property is set.
        val base = baseUrl() ?: throw IOException("comment service not set (comment.api.url)")
        // The service is reached directly, never through the http.proxyHost used for websites.
        val conn = URL(base + pathAndQuery).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        // A connect waits up to 10 s and each read up to 20 s; caching is off so that every list
        // request reaches the service.
        conn.connectTimeout = 10000
        conn.readTimeout = 20000
        conn.useCaches = false
        return conn
    }

    private fun get(path: String, vararg params: Pair<String, String>): JSONObject {
        // Each key and value is encoded on its own and the pairs are joined with '&': topic "a b"
        // and page 2 give topic=a+b&page=2.
        val query = params.joinToString("&") { enc(it.first) + "=" + enc(it.second) }
        val conn = open(if (query.isEmpty()) path else "$path?$query")
        conn.requestMethod = "GET"
        return read(conn)
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val conn = open(path)
        conn.requestMethod = "POST"
        conn.doOutput = true
        val bytes = body.toJSONString().toByteArray(Charsets.UTF_8)
        // The length is the UTF-8 byte count, not the character count, because non-ASCII
        // characters take several bytes.
        conn.setFixedLengthStreamingMode(bytes.size)
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.outputStream.use { it.write(bytes) }
        return read(conn)
    }

    /** Reads the JSON answer; a non-2xx status or `"ok": false` becomes an IOException with its msg. */
    private fun read(conn: HttpURLConnection): JSONObject {
        try {
            val code = conn.responseCode
            // Error statuses answer on the error stream, which can be null; in that case the text
            // is empty.
            val stream: InputStream? = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { readAll(it) } ?: ""
            val json = if (text.isBlank()) JSONObject() else JSON.parseObject(text)
            // && binds tighter than ||. This therefore fails on any non-2xx status, or on a 2xx
            // body whose "ok" is present and false; a body without "ok" is accepted. A 200 with
            // {"ok":false,"msg":m} throws IOException(m), and a 404 with an empty body throws
            // "HTTP 404".
            if (code !in 200..299 || json.getBooleanValue("ok").not() && json.containsKey("ok")) {
                throw IOException(json.getString("msg") ?: "HTTP $code")
            }
            return json
        } finally {
            conn.disconnect()
        }
    }

    private fun readAll(input: InputStream): String {
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            out.write(buf, 0, n)
        }
        // All bytes are collected first and decoded once, so a multi-byte character split across
        // two reads is decoded whole.
        return String(out.toByteArray(), Charsets.UTF_8)
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance; times use the
     * device's default locale and time zone.
     */
    private val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }

    private fun toInfos(array: JSONArray?, type: IRole.TYPE): ArrayList<CommentInfo> {
        val list = ArrayList<CommentInfo>()
        if (array == null) return list
        for (i in 0 until array.size) {
            list.add(toInfo(array.getJSONObject(i), type))
        }
        return list
    }

    /** One service comment as a row: images, avatar, counts and the posted JSON parsed back. */
    private fun toInfo(o: JSONObject, type: IRole.TYPE): CommentInfo {
        val info = CommentInfo()
        info.comment_id = o.getString("id") ?: ""
        info.topicKey = o.getString("topicKey") ?: ""
        info.topicTitle = o.getString("topicTitle") ?: ""
        info.name = o.getString("userName") ?: ""
        info.content = o.getString("content") ?: ""
        info.cover = o.getString("avatar") ?: ""
        // time is read as milliseconds since the epoch, as Date expects; a missing value gives 0.
        info.time_long = o.getLongValue("time")
        info.time = timeFormat.get()!!.format(Date(info.time_long))
        val imgs = ArrayList<String>()
        o.getJSONArray("imgs")?.forEach { imgs.add(it.toString()) }
        info.imgs = imgs
        // The small-image list is a separate copy holding the same URLs, so changing one list
        // leaves the other alone.
        info.imgsSmall = ArrayList(imgs)
        info.praiseCount = o.getIntValue("praise").toString()
        info.replyCount = o.getIntValue("replies").toString()
        val json = o.getString("json")
        // Blank or unparsable JSON leaves mJsonData null instead of failing the whole page.
        info.mJsonData = if (json.isNullOrBlank()) null else try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        }
        info.type = type
        return info
    }
}
