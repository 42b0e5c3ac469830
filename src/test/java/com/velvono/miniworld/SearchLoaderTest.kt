/*
 * Writes pages under site.dir, a temporary folder, then checks what MiniWorldSpider scrapes from
 * them and how SearchLoader merges and orders search results from search.json and news.json. page
 * writes a file at a host/path location; article builds one list entry in the markup of the
 * strategy list pages.
 */
package com.velvono.miniworld

import com.velvono.data.info.base.IHtml
import com.velvono.miniworld.spider.MiniWorldSpider
import com.velvono.standin.StandIns
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** MiniWorldSpider's site lists and the search over both sources, on pages this test gives the site stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchLoaderTest {
    @get:Rule val site = TemporaryFolder()

    /**
     * Pages are written in gbk unless told otherwise, so the scraper must decode them as gbk; the
     * JSON files are written in utf-8.
     */
    private fun page(path: String, body: String, cs: String = "gbk") = File(site.root, path).apply { parentFile.mkdirs() }.writeText(body, charset(cs))

    private fun article(n: Int) = """<div class="hd"><span>d$n</span><a href="http://a/$n.html">文章$n</a></div><div class="bd"><a href="#"><img class="pic" src="http://a/$n.png">"""

    @Before fun setUp() {
        StandIns.start()
        System.setProperty("site.dir", site.root.path)
        // Both tests share the two items of search.json.
        page("www.4399.cn/search.json", """{"items":[{"title":"迷你世界问答","url":"http://a/q.html"},{"title":"城堡攻略","url":"http://a/s.html"}]}""", "utf-8")
    }

    @After fun tearDown() = System.clearProperty("site.dir").let {}

    @Test fun siteListsAndMissingPages() {
        page("v.4399pk.com/mnsj/list_page_2.htm", """<a href="/mnsj/v/9.htm"><span class="pic"><img src="http://v/9.png" alt="视频九"></span></a>""")
        page("news.4399.com/mnsj/wenda/63908-1.html", article(1) + article(2))
        page("news.4399.com/gonglue/mnsj/xinde/54439-2.html", article(3))
        page("news.4399.com/mnsj/cundan/index.html", """<a href="http://a/c.html"><img src="http://a/c.png" alt="存档"></a>""")
        page("news.4399.com/gonglue/mnsj/dianshi/index.html", """<a href="http://a/d.html"><img src="http://a/d.png" alt="电路"></a>""")
        val s = MiniWorldSpider()
        // Rows from every list, concatenated in call order, are checked below.
        val rows = s.loadVideos(1) + s.load(0, "") + s.loadStrategyArticles(1, "") + s.loadSaveGuides() + s.loadTvArticles() + s.searchArticles("城堡", 0)
        assertEquals(listOf("视频九", "文章1", "文章2", "文章3", "存档", "电路", "城堡攻略"), rows.map { it.name })
        assertEquals(listOf("http://v.4399pk.com/mobile/mnsj/v/9.htm", "1", "2", "3", "c", "d", "s"),
                rows.map { (it as IHtml).url.removePrefix("http://a/").removeSuffix(".html") })
        // The video's thumbnail, the article's cover, and the article's date taken from its span.
        assertEquals(listOf("http://v/9.png", "http://a/1.png", "d1"), listOf(rows[0].imgsSmall[0], rows[1].cover, rows[1].time))
        page("news.4399.com/gonglue/mnsj/dianshi/index.html", "")
        // An emptied dianshi page, pages never written, and a search that matches nothing all give
        // zero rows.
        assertEquals(0, (s.load(5, "") + s.loadVideos(0) + s.loadTvArticles() + s.searchArticles("无", 0)).size)
    }

    /**
     * Items with 城堡 in their title come first, the site item before the news item, followed by the
     * rest in the same source order. The news item that has 城堡 only in its abstract ends up among
     * the rest.
     */
    @Test fun matchesFirst() {
        page("www.toutiao.com/news.json", """{"items":[{"title":"迷你世界城堡新闻","create_time":2,"media_name":"m"},
 {"title":"迷你世界新闻","abstract":"城堡","create_time":3,"media_name":"m"}]}""", "utf-8")
        // The game's name is no keyword; the rest keep their order (site first).
        assertEquals(listOf("城堡攻略", "迷你世界城堡新闻", "迷你世界问答", "迷你世界新闻"),
                SearchLoader.INSTANCE.loadSearchResults(0, "迷你世界 城堡").map { it.name })
        // With 无, neither source returns anything.
        assertEquals(0, SearchLoader.INSTANCE.loadSearchResults(0, "无").size)
    }
}
