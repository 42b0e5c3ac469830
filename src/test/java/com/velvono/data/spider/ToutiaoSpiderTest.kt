/*
 * Writes a news.json under the temporary folder that site.dir points to, with StandIns started,
 * and checks which items ToutiaoSpider turns into rows, in what order and with which fields. It
 * then checks that a later page, a keyword with no match and a failed request all give no rows.
 */
package com.velvono.data.spider

import com.velvono.data.info.*
import com.velvono.standin.StandIns
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The news API rows ToutiaoSpider reads, on items this test gives the site stand-in. */
@RunWith(RobolectricTestRunner::class)
class ToutiaoSpiderTest {
    @get:Rule val site = TemporaryFolder()

    /**
     * Clearing site.dir after each test stops it pointing at a temporary folder that has been
     * deleted.
     */
    @After fun tearDown() = System.clearProperty("site.dir").let {}

    @Test fun rowsAndFailures() {
        StandIns.start()
        System.setProperty("site.dir", site.root.path)
        // The four items are a video, a multi-image item, a single-image item with a datetime, and
        // an item with neither media_name nor media_creator_id; only 3 rows come back.
        File(site.newFolder("www.toutiao.com"), "news.json").writeText("""{"items":[
 {"title":"迷你 视频","create_time":1,"has_video":true,"media_name":"m","middle_image":"//p/large/v","image_url":"","url":"http://x/1","display_url":"http://toutiao/1"},
 {"title":"迷你 多图","create_time":3,"media_creator_id":"7","image_detail":[{"url":"http://p/large/a"},{"url":"http://p/large/b"}]},
 {"title":"迷你 单图","create_time":0,"datetime":"昨天","media_name":"m","image_detail":[{"url":"u"}],"image_url":"http://p/large/c"},
 {"title":"迷你 无来源","create_time":4,"image_url":"//p/large/d"}]}""")
        // The three rows come in order of falling create_time (3, 1, 0), not in file order.
        val (images, video, article) = ToutiaoSpider().load(0, "迷你").also { assertEquals(3, it.size) }
        // Each small image URL is the large one with /large/ replaced by /list/.
        assertEquals(listOf("迷你 多图", "http://p/large/b", "http://p/list/b"), listOf(images.name, images.imgs[1], images.imgsSmall[1]))
        // The video's URL is display_url, not url, and its protocol-relative image gets http: in
        // front.
        assertEquals(listOf("迷你 视频", "http://toutiao/1", "http://p/list/v"), listOf(video.name, (video as VideoInfo).url, video.imgsSmall.single()))
        // With create_time 0, the time shown is the datetime text 昨天, and the image comes from
        // image_url even though image_detail has one entry.
        assertEquals(listOf("迷你 单图", "昨天", "http://p/large/c"), listOf(article.name, article.time, article.imgs.single()))
        assertEquals(listOf(ImageInfo::class, ArticleInfo::class), listOf(images::class, article::class))
        // Past the last page, no match, a failed request (port closed): no rows.
        val none = ToutiaoSpider().load(1, "迷你") + ToutiaoSpider().load(0, "没有")
        // http.proxyPort is set to a port with nothing listening, and the request is expected to
        // give no rows; the previous value is put back in finally.
        val port = System.setProperty("http.proxyPort", java.net.ServerSocket(0).use { it.localPort }.toString())
        try {
            assertEquals(0, (none + ToutiaoSpider().load(0, "迷你")).size)
        } finally {
            System.setProperty("http.proxyPort", port)
        }
    }
}
