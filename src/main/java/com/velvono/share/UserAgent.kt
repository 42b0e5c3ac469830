/*
 * Hands out a randomly chosen desktop browser user agent on each call, from a fixed list held by a
 * single shared provider.
 */
package com.velvono.share

import java.util.Random

/** Desktop browser user agents for page captures. */
object UserAgent {
    @JvmField
    val provider = Provider()

    class Provider {
        // Five entries, each equally likely to be picked.
        private val agents = listOf(
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.1 Safari/605.1.15",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 Edg/120.0.0.0",
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36")

        /** One of the desktop user agents, picked at random. */
        fun userAgent(): String = agents[Random().nextInt(agents.size)]
    }
}
