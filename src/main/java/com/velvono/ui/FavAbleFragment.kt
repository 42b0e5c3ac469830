/*
 * Shows one parsed page with a favourite toggle and a link to its comments. onCreateView binds the
 * views, starts the video capture for VIDEO rows and then loads the content. The content is read
 * off the main thread and applied on the UI thread. The video address can come from two sources
 * that race each other, the capture web view and a scan of the page source; showVideo keeps the
 * first one and ignores the rest. newInstance sets info and title directly on the instance.
 */
package com.velvono.ui

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import com.velvono.common.R
import com.velvono.data.info.FavoriteMgr
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.share.HttpHelper
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.diamon.CaptureWebView
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * An article or video page that can be kept as a favourite. It shows [ParserInfo.parsedHtml] when
 * set, otherwise reads [ParserInfo.topicUrl] with the parser settings (charset, begin/end, include,
 * replace). For a VIDEO row the real video address is captured with [CaptureWebView].
 */
class FavAbleFragment : BaseFragment() {

    /**
     * Set by newInstance before the view is created; it is a default ParserInfo otherwise.
     */
    var info: ParserInfo = ParserInfo()
    private var title: String? = null
    private var mContent: TextView? = null
    private var mVideoUrl: TextView? = null
    private var mFav: Button? = null
    /**
     * Once an address has been shown, later reports from the web view or the page scan are
     * ignored.
     */
    private var videoShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fav_able, container, false)
        mContent = view.findViewById(R.id.fav_content)
        mVideoUrl = view.findViewById(R.id.fav_video_url)
        mFav = view.findViewById(R.id.fav_toggle)
        // A title passed to newInstance takes precedence over the page's topic name.
        view.findViewById<TextView>(R.id.title)!!.text = title ?: info.topicName
        view.findViewById<View>(R.id.back)!!.setOnClickListener { pop() }
        mFav?.setOnClickListener { toggleFavorite() }
        view.findViewById<View>(R.id.fav_comments)!!.setOnClickListener {
            FragmentNavigator.INSTANCE.startFragment(CommentFragment.FACTORY.newFromParser(info))
        }
        showFavorite()
        if (info.type == IRole.TYPE.VIDEO) {
            startVideoCapture(view)
        }
        showContent()
        return view
    }

    /** Adds the page to the favourites, or removes it when it is one already. */
    fun toggleFavorite() {
        // Checks the favourite state again on every tap, so the button label always follows
        // FavoriteMgr.
        if (FavoriteMgr.isFavorite(info)) FavoriteMgr.remove(info) else FavoriteMgr.add(info)
        showFavorite()
    }

    private fun showFavorite() {
        mFav?.setText(if (FavoriteMgr.isFavorite(info)) R.string.fav_remove else R.string.fav_add)
    }

    private fun showContent() {
        val parsed = info.parsedHtml
        // Parsed HTML that is already set skips the network entirely.
        if (!parsed.isNullOrBlank()) {
            mContent?.text = Html.fromHtml(parsed)
            return
        }
        val url = info.topicUrl
        // With no parsed HTML and no URL, the failure text is shown at once.
        if (url.isNullOrBlank()) {
            mContent?.setText(R.string.load_fail)
            return
        }
        // readArticle blocks on the network, so it runs off the main thread; a failure becomes ""
        // and falls through to the VIDEO or failure branch.
        doAsync {
            val text = try {
                readArticle(info, url)
            } catch (e: Exception) {
                ""
            }
            uiThread {
                when {
                    text.isNotBlank() -> mContent?.text = Html.fromHtml(text)
                    // A video page has no article text: its name stays under the video.
                    info.type == IRole.TYPE.VIDEO -> mContent?.text = info.name
                    else -> mContent?.setText(R.string.load_fail)
                }
            }
        }
    }

    /**
     * Captures the video's real address: the capture web view reports requests matching the
     * parser's capture pattern (ignoring navigation to its ignore setting); the page's own source is
     * also read with the parser's video_url_pattern, so an address written in the page is found too.
     */
    private fun startVideoCapture(view: View) {
        val pattern = SpiderTools.readVideoCapturePattern(info)
        mVideoUrl?.visibility = View.VISIBLE
        mVideoUrl?.setText(R.string.video_capturing)
        val url = info.topicUrl
        // With a blank capture pattern or URL, the capturing text stays and neither source is
        // started.
        if (pattern.isBlank() || url.isNullOrBlank()) return
        // Capture results are posted to the main looper before they touch any views.
        val main = Handler(Looper.getMainLooper())
        view.findViewById<CaptureWebView>(R.id.fav_capture)?.apply {
            setIgnoreUrl(SpiderTools.readVideoCaptureIgnore(info))
            startCapture(pattern) { realUrl -> main.post { showVideo(realUrl) } }
            loadUrl(url)
        }
        doAsync {
            val page = try {
                SpiderTools.load(url, false, charsetOf(info))
            } catch (e: Exception) {
                ""
            }
            // The page's own video tag, read with the parser's video_url_pattern (first group).
            val found = try {
                // Takes group 1 when the pattern has one and the whole match otherwise. An invalid
                // pattern or no match gives null, and a blank value is dropped too.
                Regex(SpiderTools.readVideoUrlPattern(info)).find(page)?.let { it.groupValues.getOrNull(1) ?: it.value }
            } catch (e: Exception) {
                null
            }?.takeIf { it.isNotBlank() }
            // A value that starts with "//" has "http:" prepended before it is played.
            uiThread { if (found != null) showVideo(if (found.startsWith("//")) "http:$found" else found) }
        }
    }

    private fun showVideo(realUrl: String) {
        // A result that arrives after the view is destroyed is dropped, and the flag makes sure
        // only one address is ever played.
        if (videoShown || view == null) return
        videoShown = true
        mVideoUrl?.text = getString(R.string.video_address, realUrl)
        view?.findViewById<VideoView>(R.id.fav_video)?.apply {
            visibility = View.VISIBLE
            setVideoURI(Uri.parse(realUrl))
            start()
        }
    }

    companion object {
        /**
         * Uses the parser's charset, or utf-8 when that is blank.
         */
        private fun charsetOf(info: ParserInfo): String =
                SpiderTools.readCharSet(info).ifBlank { HttpHelper.defaultCharset() }

        /**
         * Reads the page and keeps the part between the parser's begin and end marks (each mark
         * kept when "include" names it), then applies its replace rules.
         */
        fun readArticle(info: ParserInfo, url: String): String {
            // Example: the page "<a>X<b>" with begin "<a>" and end "<b>" gives "X", or the whole
            // "<a>X<b>" when both marks are included. A mark that is not found leaves that side
            // uncut, and the end is searched only after the begin cut.
            var html = SpiderTools.load(url, false, charsetOf(info))
            val begin = SpiderTools.readBegin(info)
            val end = SpiderTools.readEnd(info)
            if (begin.isNotEmpty()) {
                val i = html.indexOf(begin)
                if (i >= 0) html = html.substring(if (SpiderTools.includeBegin(info)) i else i + begin.length)
            }
            if (end.isNotEmpty()) {
                val i = html.indexOf(end)
                if (i >= 0) html = html.substring(0, if (SpiderTools.includeEnd(info)) i + end.length else i)
            }
            return applyReplace(html, SpiderTools.readReplace(info))
        }

        /** The parser's replace setting is a regular expression; what it matches is removed. */
        fun applyReplace(html: String, rules: String): String {
            // An invalid expression falls back to removing the literal text. Without flags, "."
            // does not match line breaks.
            if (rules.isBlank()) return html
            return try {
                Regex(rules).replace(html, "")
            } catch (e: Exception) {
                html.replace(rules, "")
            }
        }

        /** @param title shown in the bar instead of the page's topic name when given. */
        @JvmOverloads
        fun newInstance(info: ParserInfo, title: String? = null): FavAbleFragment {
            // info and title go straight to the instance, and the arguments get an empty Bundle.
            val fragment = FavAbleFragment()
            fragment.info = info
            fragment.title = title
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
