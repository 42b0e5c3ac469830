package com.velvono.data

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.FavoriteMgr
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.Reader
import com.velvono.data.info.base.IRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bundled data and settings, and what the app keeps across a restart. */
@RunWith(RobolectricTestRunner::class)
class GlobeSettingTest {
    private fun items(name: String) = Reader(name, "", "json/").value().getJSONArray("items")

    @Test fun readersConfigAndQueriesGiveTheBundledData() {
        assertEquals(listOf(true, true), listOf("tu_jian", "he_cheng").map { items(it).size >= 7 })
        assertTrue(listOf("loop_news", "base_strategy", "maps_bean").all { items(it).all { i -> i is JSONObject } })
        assertEquals(JSONObject(), Reader("missing", "", "json/").value())
        val app = GlobeSetting.CONFIGU_APP.value()
        assertTrue(app.toString(), listOf("main_news", "main_doc", "topics_v1").all { app.getJSONArray(it).size > 0 })
        assertTrue(app.getString("download_url").startsWith("http://"))
        assertTrue(GlobeSetting.ALL_Parser.value().getJSONObject("tt").getString("request").matches(Regex("http://.*@page@.*@keyword@.*")))
        QueryReader.register(Reader("tu_jian", "", "json/"))
        val first = items("tu_jian").getJSONObject(0)
        assertEquals(first, QueryReader.query(first.getString("name")))
        QueryReader.register(JSONObject(mapOf<String, Any>("name" to "单项")))
        assertEquals("单项", QueryReader.query("单项").getString("name"))
        assertEquals(JSONObject(), QueryReader.query("无此物"))
    }

    @Test fun searchKeyAndFavouritesAreKeptAcrossARestart() {
        GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", "城堡")
        assertEquals(listOf("城堡", "无"), listOf("searh_key", "other").map { KeyValueStore("book_delete_able").read(it, "无") })
        val a = ParserInfo().apply { name = "甲"; url = "http://a.cn/1.html"; type = IRole.TYPE.VIDEO; imgs.add("http://a.cn/1.png") }
        val b = ParserInfo().apply { name = "乙"; topicKey = "k" }
        FavoriteMgr.add(a)
        FavoriteMgr.add(b)
        FavoriteMgr.add(a)
        val rows = FavoriteMgr.getFavoriteAsIRole()
        assertEquals(listOf("甲", "乙"), rows.map { it.name })
        assertEquals(listOf(IRole.TYPE.VIDEO, "http://a.cn/1.png"), listOf(rows[0].type, rows[0].imgs[0]))
        FavoriteMgr.remove(ParserInfo().apply { topicKey = "k" })
        assertEquals(listOf(true, false), listOf(a, b).map { FavoriteMgr.isFavorite(it) })
    }
}
