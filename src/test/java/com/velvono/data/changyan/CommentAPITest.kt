/*
 * Runs CommentAPI calls against the comment server set up by StandIns.start and waits for their
 * callbacks. call runs one request with a Cb, idles the main looper until the callback has run on
 * the main thread, and asserts success or failure as expected. asUser changes the user LoginAPI
 * reports by writing its private cachedId. threadRoundTrip posts 21 comments, pages through them,
 * replies with an image as another user and praises; failuresAndEmptyTopic covers an empty topic,
 * a blank comment and an unreachable server.
 */
package com.velvono.data.changyan

import android.os.Looper
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.standin.StandIns
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.*

/** A comment thread round trip on the comment stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommentAPITest {
    private class Cb : OnSocialCallBack() {
        var fail: String? = null
        var done = false
        /**
         * done is true only when the callback ran on the main looper's thread; a callback run on
         * another thread leaves it false, and the assertion in call then fails.
         */
        override fun OnSucceed() { done = Looper.myLooper() == Looper.getMainLooper() }
        /**
         * A failure records its message and then sets done through the same thread check.
         */
        override fun OnFail(msg: String) { fail = msg; OnSucceed() }
    }

    /** Calls, then runs the main looper until the callback ran there. */
    private fun call(ok: Boolean = true, f: (Cb) -> Unit) = Cb().apply {
        f(this)
        // Up to 301 rounds of idling plus a 10 ms sleep, about 3 seconds in all; once done is set,
        // the remaining rounds do nothing.
        for (i in 0..300) if (!done) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // With ok true the callback must report no failure, with ok false it must report one; the
        // message shows the failure text.
        assertTrue("$fail", done && (fail == null) == ok)
    }

    // Reflection writes the static field (the receiver is null), so every later call acts as that
    // user.
    private fun asUser(id: String) = LoginAPI::class.java.getDeclaredField("cachedId").apply { isAccessible = true }.set(null, id)

    @Test fun threadRoundTrip() = with(CommentAPI) {
        StandIns.start()
        val me = LoginAPI.userId
        val key = "t" + System.nanoTime()
        val t = "话题"
        call { postJsonData(key, t, "", "第一", """{"a":1}""", it) }
        for (i in 1..20) call { postJsonData(key, t, "", "c$i", "", it) }
        // There are 21 comments and page 2 holds only the oldest one, 第一, so a page holds 20
        // comments, newest first.
        val page2 = call { getComments(key, t, "", 2, it) }
        val first = page2.mComments.single()
        val id = first.comment_id
        // The JSON data posted with the first comment comes back parsed, so its "a" value is 1.
        assertEquals(listOf(21, "第一", 1, TYPE.COMMENT), listOf(page2.mCommentsTotalCount, first.content, first.mJsonData!!["a"], first.type))
        assertEquals("c20", call { getComments(key, t, "", 1, it) }.mComments[0].content)

        asUser("other$key")
        // 40000 bytes counting 0 to 255 over and over make the upload large enough for several
        // progress reports.
        val img = File.createTempFile("pic", ".png").apply { deleteOnExit(); writeBytes(ByteArray(40000) { it.toByte() }) }
        val progress = ArrayList<Int>()
        call { postCommentWithLocalImg(key, t, "", id, "回复", arrayListOf(img.path), it) { p -> progress.add(p) } }
        // Progress must start at 0, end at 100, never go down, and be reported more than twice.
        assertTrue("$progress", progress.size > 2 && progress.first() == 0 && progress.last() == 100 && progress.sorted() == progress)
        postPrise(key, id, true)
        // The praise above is sent without a callback, so page 2 is polled up to 300 times until
        // praiseCount reads "1".
        for (i in 0..299) if (call { getComments(key, t, "", 2, it) }.mComments[0].praiseCount == "1") break
        val sent = call { getSendComments(1, it) }.mComments[0]
        assertEquals(listOf("回复", TYPE.SEND), listOf(sent.content, sent.type))
        // The image is fetched from the URL in the sent comment and must match the uploaded file
        // byte for byte.
        assertArrayEquals(img.readBytes(), URL(sent.imgs[0]).readBytes())

        asUser(me)
        // A second praise from the first user raises the count to 2.
        assertEquals(2, call { postPrise(key, id, true, it) }.mPraiseCount)
        val reply = call { getReply(key, id, 1, it) }.mComments.single()
        val received = call { getReceiveComments(0, it) }.mComments[0]
        // Both the reply under the first comment and the first user's newest received comment are
        // the comment sent by the other user.
        assertEquals(listOf(sent.comment_id, TYPE.REPLY, sent.comment_id, TYPE.RECEIVE), listOf(reply.comment_id, reply.type, received.comment_id, received.type))
        call { loadTopic(key, t, "", it, 50) }.run {
            // loadTopic with 50 returns all 21 comments, newest first, and puts the twice-praised
            // 第一 at the top of the hot comments.
            assertEquals(listOf(21, "c20", "第一", "2"), listOf(mComments.size, mComments[0].content, mHotComments[0].content, mHotComments[0].praiseCount))
        }
    }

    @Test fun failuresAndEmptyTopic() = with(CommentAPI) {
        StandIns.start()
        // An unused topic key succeeds with zero comments.
        assertEquals(0, call { getComments("empty" + System.nanoTime(), "", "", 1, it) }.mComments.size)
        // A comment made of a single space fails with the message "empty comment".
        assertEquals("empty comment", call(false) { postJsonData("k", "", "", " ", "", it) }.fail)
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening. comment.api.url points there until the finally restores the previous value,
        // and getComments must fail meanwhile.
        val url = System.setProperty("comment.api.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        try {
            call(false) { getComments("k", "", "", 1, it) }
        } finally {
            System.setProperty("comment.api.url", url)
        }.let {}
    }
}
