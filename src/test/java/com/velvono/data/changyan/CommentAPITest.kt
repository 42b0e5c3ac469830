package com.velvono.data.changyan

import android.os.Looper
import com.velvono.data.info.base.IRole
import com.velvono.standin.StandIns
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.URL

/** A comment thread round trip on the comment stand-in, through CommentAPI's own calls. */
@RunWith(RobolectricTestRunner::class)
class CommentAPITest {
    private class Cb : OnSocialCallBack() {
        var fail: String? = null
        var done = false
        override fun OnSucceed() { done = Looper.myLooper() == Looper.getMainLooper() }
        override fun OnFail(msg: String) { fail = msg; done = Looper.myLooper() == Looper.getMainLooper() }
    }

    /** Makes one call and runs the main looper until its callback has been called there. */
    private fun call(ok: Boolean = true, f: (Cb) -> Unit): Cb {
        val cb = Cb()
        f(cb)
        for (i in 0..300) if (!cb.done) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue("${cb.fail}", cb.done && (cb.fail == null) == ok)
        return cb
    }

    private fun asUser(id: String) = LoginAPI::class.java.getDeclaredField("cachedId").apply { isAccessible = true }.set(null, id)

    @Test fun threadRoundTrip() {
        StandIns.start()
        val me = LoginAPI.userId
        val key = "t" + System.nanoTime()
        call { CommentAPI.postJsonData(key, "话题", "", "第一", """{"a":1}""", it) }
        for (i in 1..20) call { CommentAPI.postJsonData(key, "话题", "", "c$i", "", it) }
        val first = call { CommentAPI.getComments(key, "话题", "", 2, it) }.run {
            assertEquals(listOf(21, 1), listOf(mCommentsTotalCount, mComments.size))
            mComments[0]
        }
        assertEquals(listOf("第一", 1, IRole.TYPE.COMMENT), listOf(first.content, first.mJsonData!!["a"], first.type))
        assertEquals("c20", call { CommentAPI.getComments(key, "话题", "", 1, it) }.mComments[0].content)

        asUser("other$key")
        val img = File.createTempFile("pic", ".png").apply { writeBytes(ByteArray(40000) { it.toByte() }) }
        val progress = ArrayList<Int>()
        call { CommentAPI.postCommentWithLocalImg(key, "话题", "", first.comment_id, "回复$key", arrayListOf(img.path), it) { p -> progress.add(p) } }
        assertEquals(listOf(0, 100), listOf(progress.first(), progress.last()))
        assertEquals(progress.sorted(), progress)
        CommentAPI.postPrise(key, first.comment_id, true)
        Thread.sleep(500)
        val sent = call { CommentAPI.getSendComments(1, it) }.mComments[0]
        assertEquals(listOf("回复$key", IRole.TYPE.SEND), listOf(sent.content, sent.type))
        assertArrayEquals(img.readBytes(), URL(sent.imgs[0]).readBytes())

        asUser(me)
        assertEquals(2, call { CommentAPI.postPrise(key, first.comment_id, true, it) }.mPraiseCount)
        val reply = call { CommentAPI.getReply(key, first.comment_id, 1, it) }.mComments.single()
        assertEquals(listOf("回复$key", IRole.TYPE.REPLY), listOf(reply.content, reply.type))
        assertEquals("回复$key", call { CommentAPI.getReceiveComments(0, it) }.mComments[0].content)
        call { CommentAPI.loadTopic(key, "话题", "", it, 50) }.run {
            assertEquals(listOf(21, "第一", "2", "c20"), listOf(mComments.size, mHotComments[0].content, mHotComments[0].praiseCount, mComments[0].content))
        }
    }

    @Test fun failuresReachOnFailAndAnEmptyTopicHasNoComments() {
        StandIns.start()
        assertEquals(0, call { CommentAPI.getComments("empty" + System.nanoTime(), "", "", 1, it) }.mComments.size)
        assertEquals("empty comment", call(false) { CommentAPI.postJsonData("k", "", "", " ", "", it) }.fail)
        val url = System.getProperty("comment.api.url")
        System.setProperty("comment.api.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        try {
            call(false) { CommentAPI.getComments("k", "", "", 1, it) }
        } finally {
            System.setProperty("comment.api.url", url)
        }
    }
}
