/*
 * Fetches web pages synchronously for the spiders and returns their decoded text without ever
 * throwing. loadUrl checks the optional in-memory cache. fetch performs one GET with timeouts,
 * redirects and a fixed mobile user agent, after encodeUrl escapes the bytes a request line cannot
 * carry. The cache is shared across threads through a ConcurrentHashMap and is keyed by URL only.
 * Empty bodies are never cached, so a failed load is tried again on the next call.
 */
package com.velvono.share

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

/**
 * Blocking page loader for the spiders (always called off the main thread).
 * It uses plain HttpURLConnection, so the JVM proxy settings (http.proxyHost / http.proxyPort)
 * apply.
 */
object HttpHelper {
    /**
     * A timeout throws, and loadUrl turns that into "".
     */
    private const val CONNECT_TIMEOUT_MS = 8000
    private const val READ_TIMEOUT_MS = 15000

    /** Bodies loaded with cache = true, by URL, kept for the life of the process. */
    private val cache = ConcurrentHashMap<String, String>()

    fun defaultCharset(): String = "utf-8"

    /** Charset of the 4399 news and video pages. */
    fun pageFormat(): String = "gbk"

    /** Charset of the 4399.cn search results. */
    fun searchFormat(): String = "utf-8"

    /**
     * GETs [url] and decodes the body with [charset]. Returns "" on any failure (bad URL, network
     * error, status other than 2xx). With [cache] a successful body is kept and returned again for
     * the same URL without a request.
     */
    fun loadUrl(url: String, cache: Boolean, charset: String): String {
        if (cache) {
            // A cached body is returned whatever charset this call asks for, because the key is
            // the URL alone.
            this.cache[url]?.let { return it }
        }
        val body = try {
            fetch(url, charset)
        } catch (e: Exception) {
            ""
        }
        if (cache && body.isNotEmpty()) {
            this.cache[url] = body
        }
        return body
    }

    private fun fetch(url: String, charset: String): String {
        val conn = URL(encodeUrl(url)).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = CONNECT_TIMEOUT_MS
            conn.readTimeout = READ_TIMEOUT_MS
            // HttpURLConnection follows redirects only within the same protocol, so a redirect
            // from http to https is not followed.
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 Chrome/70.0 Mobile Safari/537.36")
            // Reading the response code is what sends the request; a non-2xx status gives ""
            // without reading the body.
            if (conn.responseCode !in 200..299) {
                return ""
            }
            val out = ByteArrayOutputStream()
            conn.inputStream.use { it.copyTo(out) }
            // An unknown or invalid charset name falls back to UTF-8 instead of failing the load.
            val cs = try {
                Charset.forName(charset)
            } catch (e: Exception) {
                Charsets.UTF_8
            }
            return String(out.toByteArray(), cs)
        } finally {
            conn.disconnect()
        }
    }

    /** Percent-encodes (as UTF-8) the characters a request line cannot carry, e.g. a raw Chinese keyword. */
    private fun encodeUrl(url: String): String {
        val sb = StringBuilder()
        for (b in url.toByteArray(Charsets.UTF_8)) {
            val c = b.toInt() and 0xff
            // Escapes control bytes, space, DEL and every byte of a multi-byte character; for
            // example, "a b" becomes "a%20b" and "é" becomes "%C3%A9". The '%' character is kept,
            // so a URL that is already escaped passes through unchanged.
            if (c <= 0x20 || c >= 0x7f) {
                sb.append('%').append(String.format("%02X", c))
            } else {
                sb.append(c.toChar())
            }
        }
        return sb.toString()
    }
}
