package com.velvono.miniworld

import com.velvono.standin.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Search results from both sources, those naming a keyword first (SearchFilter.sortByMatch). */
@RunWith(RobolectricTestRunner::class)
class SearchLoaderTest {
    @get:Rule val site = TemporaryFolder()

    @After fun tearDown() = System.clearProperty("site.dir").let {}

    @Test fun mergesBothSourcesMatchesFirst() {
        StandIns.start()
        System.setProperty("site.dir", site.root.path)
        File(site.newFolder("www.toutiao.com"), "news.json").writeText("""{"items":[
 {"title":"迷你世界城堡新闻","abstract":"","create_time":200,"media_name":"m"},
 {"title":"迷你世界新闻","abstract":"城堡","create_time":300,"media_name":"m"}]}""")
        File(site.newFolder("www.4399.cn"), "search.json").writeText("""{"items":[
 {"title":"迷你世界问答","url":"http://a.cn/1.html","cover":"c"},{"title":"城堡攻略","url":"http://a.cn/2.html","cover":"c"}]}""")
        // The game's name is no keyword: only 城堡 brings a row forward; the rest keep their order (site first).
        assertEquals(listOf("城堡攻略", "迷你世界城堡新闻", "迷你世界问答", "迷你世界新闻"),
                SearchLoader.INSTANCE.loadSearchResults(0, "迷你世界 城堡").map { it.name })
        assertEquals(0, SearchLoader.INSTANCE.loadSearchResults(0, "无此词").size)
    }
}
