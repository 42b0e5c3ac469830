/*
 * Checks the JSON files bundled in the json/ folder, read through Reader. It also checks the
 * config objects GlobeSetting exposes, QueryReader lookups by name, and the values KeyValueStore
 * and FavoriteMgr keep.
 */
package com.velvono.data

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.*
import com.velvono.data.info.base.IRole
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bundled data and settings, and what the app keeps across a restart. */
@RunWith(RobolectricTestRunner::class)
class GlobeSettingTest {
    /**
     * Returns the "items" array of the bundled json/<name> file.
     */
    private fun items(name: String) = Reader(name, "", "json/").value().getJSONArray("items")

    @Test fun bundledData() {
        assertTrue(items("tu_jian").size > 6 && items("he_cheng").size > 6)
        assertTrue(listOf("loop_news", "base_strategy", "maps_bean").all { items(it).all { i -> i is JSONObject } })
        // A missing file reads as an empty JSONObject instead of throwing.
        assertEquals(JSONObject(), Reader("missing", "", "json/").value())
        val app = GlobeSetting.CONFIGU_APP.value()
        // The ALL_Parser request template for tt must contain @page@ somewhere before @keyword@.
        assertTrue(listOf("main_news", "main_doc", "topics_v1").all { app.getJSONArray(it).size > 0 } && app.getString("download_url") > "" &&
                GlobeSetting.ALL_Parser.value().getJSONObject("tt").getString("request").matches(Regex(".*@page@.*@keyword@.*")))
        // QueryReader accepts both a Reader and a bare JSONObject.
        QueryReader.register(Reader("tu_jian", "", "json/"))
        QueryReader.register(JSONObject(mapOf<String, Any>("name" to "单项")))
        val first = items("tu_jian").getJSONObject(0)
        // query returns the registered item whose name matches; here, the first tu_jian item
        // equals itself. An unregistered name gives an empty JSONObject.
        assertEquals(listOf(first, "单项", JSONObject()), listOf(QueryReader.query(first.getString("name")), QueryReader.query("单项")["name"], QueryReader.query("无")))
    }

    @Test fun keptAcrossARestart() {
        // A value written through GlobeSetting.BOOK_DELETE_ABLE is read back by a new
        // KeyValueStore named book_delete_able. A key that was never written returns the default
        // passed to read.
        GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", "城堡")
        assertEquals(listOf("城堡", "无"), listOf("searh_key", "other").map { KeyValueStore("book_delete_able").read(it, "无") })
        val a = ParserInfo().apply { name = "甲"; url = "http://a/1.html"; type = IRole.TYPE.VIDEO; imgs.add("http://a/1.png") }
        val b = ParserInfo().apply { name = "乙"; topicKey = "k" }
        // a is added twice, yet the list holds 甲 and 乙 once each, in the order they were first
        // added.
        listOf(a, b, a).forEach { FavoriteMgr.add(it) }
        val rows = FavoriteMgr.getFavoriteAsIRole()
        assertEquals(listOf("甲", "乙", IRole.TYPE.VIDEO, "http://a/1.png"), rows.map { it.name } + rows[0].type + rows[0].imgs[0])
        // A ParserInfo that carries only b's topicKey is enough to remove b, while a stays.
        FavoriteMgr.remove(ParserInfo().apply { topicKey = "k" })
        assertEquals(listOf(true, false), listOf(a, b).map { FavoriteMgr.isFavorite(it) })
    }
}
