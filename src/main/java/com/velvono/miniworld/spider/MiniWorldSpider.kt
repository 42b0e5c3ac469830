/*
 * Scrapes fixed listing pages and a search page into IRole items for the presenters. Each method
 * loads one page through SpiderTools with an HttpHelper format, runs a regex over it, and builds
 * one item per match. Each item gets parser type MINI, a url, cover and name, and imgs and
 * imgsSmall set to one shared list holding only the cover. Paged methods take a 0-based page and
 * put page + 1 into the URL. No state is kept between calls, and a page with no matches gives an
 * empty list.
 */
package com.velvono.miniworld.spider

import com.velvono.data.info.ArticleInfo
import com.velvono.data.info.VideoInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.SpiderTools
import com.velvono.data.spider.SpiderTools.PARSER
import com.velvono.miniworld.fragment.maps.MapsCommentPresenter
import com.velvono.share.HttpHelper
import java.net.URLEncoder

class MiniWorldSpider : ISpider() {
    enum class ArticleCategory {
        WENDA,
        STRATEGY,
        VIDEO,
    }


    fun loadVideos(page: Int): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        // 精彩视频
        var html = SpiderTools.load("http://v.4399pk.com/mnsj/list_page_${page + 1}.htm", format = HttpHelper.pageFormat())
        // Group 1 is a relative link, prefixed with the mobile base. Group 2, the value of the
        // attribute after class, is the cover, and group 3, the alt text, is the name.
        val r = Regex("""<a href="([^"]+)"><span class=[^=]+="([^"]+)" alt="([^"]+)"""").findAll(html)
        for (rr in r) {
            val vi = VideoInfo()
            vi.parserType = PARSER.MINI
            vi.url = "http://v.4399pk.com/mobile" + rr.groups[1]?.value
            vi.cover = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            // imgsSmall is the same list object as imgs, so a change to one shows in the other.
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }

    override fun load(page: Int, key: String): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        // 游戏问答
        var html2 = SpiderTools.load("http://news.4399.com/mnsj/wenda/63908-${page + 1}.html", format = HttpHelper.pageFormat())
        // Group 1, the span text, becomes time, group 2 the link and group 3 the link text as
        // name. Group 4, the quoted value after the fourth = sign following the link text, becomes
        // the cover.
        val r2 = Regex("""<div class="hd"><span>([^<]+)</span><a href="([^"]+)">([^<]+)<[^=]+=[^=]+=[^=]+=[^=]+="([^"]+)"""").findAll(html2)
        for (rr in r2) {
            val vi = ArticleInfo()
            vi.parserType = PARSER.MINI
            vi.time = rr.groups[1]?.value ?: ""
            vi.url = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.cover = rr.groups[4]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }

    /**
     * 加载文章列表
     */
    fun loadStrategyArticles(page: Int, key: String): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        // 玩家心得
        var html2 = SpiderTools.load("http://news.4399.com/gonglue/mnsj/xinde/54439-${page + 1}.html", format = HttpHelper.pageFormat())
        // Same pattern and fields as load, over a different listing path.
        val r2 = Regex("""<div class="hd"><span>([^<]+)</span><a href="([^"]+)">([^<]+)<[^=]+=[^=]+=[^=]+=[^=]+="([^"]+)"""").findAll(html2)
        for (rr in r2) {
            val vi = ArticleInfo()
            vi.parserType = PARSER.MINI
            vi.time = rr.groups[1]?.value ?: ""
            vi.url = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.cover = rr.groups[4]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }

    fun searchArticles(keyword: String, page: Int): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        // 搜索
        var html = SpiderTools.load("http://www.4399.cn/search.html?type=news&w=${URLEncoder.encode(keyword)}&p=${page + 1}", format = HttpHelper.searchFormat())
        // Group 1 is the link. Counting = signs from the end of the link, group 2 is the value
        // after the third and becomes the cover, and group 3 is the value after the fifth and
        // becomes the name.
        val r = Regex("""<a class="m-pic" href="([^"]+)"[^=]+=[^=]+=[^=]+="([^"]+)"[^=]+=[^=]+="([^"]+)"""").findAll(html)
        for (rr in r) {
            val vi = ArticleInfo()
            vi.parserType = PARSER.MINI
            vi.url = rr.groups[1]?.value ?: ""
            vi.cover = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }

    /**
     * 加载存档列表
     */
    fun loadSaveGuides(): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        var html2 = SpiderTools.load("http://news.4399.com/mnsj/cundan/", format = HttpHelper.pageFormat())
        // Builds SeedItem entries from link, image src and alt text. FilteredMapsPresenter later
        // retypes them, labels them and fills in a scraped code. One fixed page is read, with no
        // paging.
        val r2 = Regex("""<a href="([^"]+)"><img[^=]+src="([^"]+)" alt="([^"]+)"""").findAll(html2)
        for (rr in r2) {
            val vi = MapsCommentPresenter.SeedItem()
            vi.parserType = PARSER.MINI
            vi.url = rr.groups[1]?.value ?: ""
            vi.cover = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }

    /**
     * 加载 dianshi 栏目的列表
     */
    fun loadTvArticles(): ArrayList<IRole> {
        var list = ArrayList<IRole>()
        var html2 = SpiderTools.load("http://news.4399.com/gonglue/mnsj/dianshi/", format = HttpHelper.pageFormat())
        // Same regex and SeedItem type as loadSaveGuides, over another fixed page;
        // MapsCommentsPresenter sets their type and span.
        val r2 = Regex("""<a href="([^"]+)"><img[^=]+src="([^"]+)" alt="([^"]+)"""").findAll(html2)
        for (rr in r2) {
            val vi = MapsCommentPresenter.SeedItem()
            vi.parserType = PARSER.MINI
            vi.url = rr.groups[1]?.value ?: ""
            vi.cover = rr.groups[2]?.value ?: ""
            vi.name = rr.groups[3]?.value ?: ""
            vi.imgs = ArrayList()
            vi.imgs.add(vi.cover)
            vi.imgsSmall = vi.imgs
            list.add(vi)
        }
        return list
    }
}
