package com.velvono.data.spider

import com.velvono.data.info.ImageInfo
import com.velvono.data.info.VideoInfo
import com.velvono.standin.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The news API rows, read by ToutiaoSpider from items this test gives the site stand-in. */
@RunWith(RobolectricTestRunner::class)
class ToutiaoSpiderTest {
    @get:Rule val site = TemporaryFolder()

    @Before fun setUp() {
        StandIns.start()
        System.setProperty("site.dir", site.root.path)
        File(site.newFolder("www.toutiao.com"), "news.json").writeText("""{"items":[
 {"title":"迷你 视频","create_time":100,"has_video":true,"media_name":"m","image_url":"//p.cn/large/v.png","url":"http://x.cn/1","display_url":"http://www.toutiao.com/group/1/"},
 {"title":"迷你 多图","create_time":300,"media_creator_id":"7","image_detail":[{"url":"http://p.cn/large/a.png"},{"url":"http://p.cn/large/b.png"}]},
 {"title":"迷你 单图","create_time":0,"datetime":"昨天","media_name":"m","image_detail":[{"url":"http://p.cn/large/c.png"}],"image_url":"//p.cn/large/c.png"},
 {"title":"迷你 无来源","create_time":400,"image_url":"//p.cn/large/d.png"},
 {"title":"别的","create_time":500,"media_name":"m"}]}""")
    }

    @After fun tearDown() = System.clearProperty("site.dir").let {}

    @Test fun rowsOfTheNewsApiNewestFirstWithThumbnails() {
        val rows = ToutiaoSpider().load(0, "迷你")
        assertEquals(listOf("迷你 多图", "迷你 视频", "迷你 单图"), rows.map { it.name })
        val (images, video, article) = rows
        assertEquals(listOf("http://p.cn/large/a.png", "http://p.cn/large/b.png"), (images as ImageInfo).imgs)
        assertEquals(listOf("http://p.cn/list/a.png", "http://p.cn/list/b.png"), images.imgsSmall)
        assertEquals("http://www.toutiao.com/group/1/", (video as VideoInfo).url)
        assertEquals(listOf("http://p.cn/list/v.png"), video.imgsSmall)
        assertEquals(listOf("昨天", "http://p.cn/large/c.png"), listOf(article.time, article.imgs.single()))
        assertEquals(article.javaClass.simpleName, "ArticleInfo")
    }

    @Test fun pastTheLastPageAFailedRequestOrNoMatchGiveNoRows() {
        assertEquals(0, ToutiaoSpider().load(1, "迷你").size)
        assertEquals(0, ToutiaoSpider().load(0, "没有").size)
        val port = System.getProperty("http.proxyPort")
        System.setProperty("http.proxyPort", java.net.ServerSocket(0).use { it.localPort }.toString())
        try {
            assertEquals(0, ToutiaoSpider().load(0, "迷你").size)
        } finally {
            System.setProperty("http.proxyPort", port)
        }
    }
}
