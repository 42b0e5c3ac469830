package com.velvono.miniworld.spider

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

/** Every site list MiniWorldSpider reads, on pages (in the sites' GBK) this test gives the site stand-in. */
@RunWith(RobolectricTestRunner::class)
class MiniWorldSpiderTest {
    @get:Rule val site = TemporaryFolder()

    private fun page(path: String, body: String) =
        File(site.root, path).apply { parentFile.mkdirs() }.writeText("<html><body>$body</body></html>", charset("gbk"))

    private fun article(n: String) = """<li><div class="hd"><span>2026-12-0$n</span><a href="http://a.cn/$n.html">文章$n</a></div>""" +
            """<div class="bd"><a href="http://a.cn/$n.html"><img class="pic" src="http://a.cn/$n.png"></a></div></li>"""

    @Before fun setUp() {
        StandIns.start()
        System.setProperty("site.dir", site.root.path)
    }

    @After fun tearDown() = System.clearProperty("site.dir").let {}

    @Test fun eachListReadsItsPage() {
        page("v.4399pk.com/mnsj/list_page_2.htm", """<a href="/mnsj/v/9.htm"><span class="pic"><img src="http://v.cn/9.png" alt="视频九"></span></a>""")
        page("news.4399.com/mnsj/wenda/63908-1.html", article("1") + article("2"))
        page("news.4399.com/gonglue/mnsj/xinde/54439-2.html", article("3"))
        page("news.4399.com/mnsj/cundan/index.html", """<a href="http://a.cn/c.html"><img src="http://a.cn/c.png" alt="存档"></a>""")
        page("news.4399.com/gonglue/mnsj/dianshi/index.html", """<a href="http://a.cn/d.html"><img src="http://a.cn/d.png" alt="电路"></a>""")
        File(site.newFolder("www.4399.cn"), "search.json").writeText("""{"items":[{"title":"城堡攻略","url":"http://a.cn/s.html","cover":"http://a.cn/s.png"},{"title":"别的"}]}""")
        val s = MiniWorldSpider()
        val video = s.loadVideos(1).single() as VideoInfo
        assertEquals(listOf("视频九", "http://v.4399pk.com/mobile/mnsj/v/9.htm", "http://v.cn/9.png"), listOf(video.name, video.url, video.imgsSmall[0]))
        val qa = s.load(0, "")
        assertEquals(listOf("文章1", "文章2"), qa.map { it.name })
        assertEquals(listOf("2026-12-01", "http://a.cn/1.png"), listOf(qa[0].time, qa[0].cover))
        assertEquals("http://a.cn/3.html", (s.loadStrategyArticles(1, "").single() as com.velvono.data.info.ArticleInfo).url)
        assertEquals(listOf("存档", "http://a.cn/c.png"), s.loadSaveGuides().map { it.name } + s.loadSaveGuides()[0].cover)
        assertEquals(listOf("电路"), s.loadTvArticles().map { it.name })
        assertEquals(listOf("城堡攻略", "http://a.cn/s.png"), s.searchArticles("城堡", 0).let { listOf(it.single().name, it[0].cover) })
    }

    @Test fun aMissingPageOrAnEmptyAnswerGivesNoRows() {
        page("news.4399.com/gonglue/mnsj/dianshi/index.html", "")
        val s = MiniWorldSpider()
        assertEquals(0, s.load(5, "").size + s.loadVideos(0).size + s.loadSaveGuides().size + s.loadTvArticles().size +
                s.searchArticles("城堡", 0).size)
    }
}
