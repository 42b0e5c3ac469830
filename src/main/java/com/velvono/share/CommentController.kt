/*
 * Drives a comment or search input bar and tracks which comment value was last marked seen. Views
 * are bound one at a time, or found under the contain_edit bar by initInputBar. Text set before
 * the edit text is bound waits in pendingText. A send tap checks the input, copies the picked
 * paths, may enter the sending state and calls the onSend callback. hideInput ends that state,
 * emptying the bar only when progress reached 100. showComments and clear share the current value
 * and one SharedPreferences entry per constructor key.
 */
package com.velvono.share

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.velvono.MandiApp
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.yuyh.library.imgsel.ISNav
import java.util.ArrayList

/**
 * Two jobs under one key:
 * - the send bar of a list screen: edit text, send button, sending state (with upload progress),
 *   add-image button and picked-image thumbnails; it hands text and local image paths to [setOnSend];
 * - new-comment marks: [showComments] reports a value that differs from the one last marked seen
 *   under [key] with [clear] (kept in SharedPreferences).
 */
class CommentController(private val key: String = "") {

    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = null
    private var editText: EditText? = null
    private var sendButton: TextView? = null
    private var sendState: TextView? = null
    private var addImageView: ImageView? = null
    private var imageContainer: ViewGroup? = null
    /**
     * Becomes false after setAddImageView(null). Picking then does nothing, and initInputBar hides
     * the layout's add button.
     */
    private var imagesEnabled = true
    private var onSend: ((String, ArrayList<String>) -> Unit)? = null
    /**
     * Local paths picked for the next send, with no duplicates or empty strings. A thumbnail tap
     * removes one path, and the list is emptied only when a send finishes at progress 100.
     */
    private val images = ArrayList<String>()

    private var mReplyId = ""
    private var mCommentId = ""
    /**
     * Text waiting for bindEditText; a second setInputText before binding overwrites it.
     */
    private var pendingText: String? = null
    /**
     * Set when the user focuses or taps the bar, picks images or adds them; thumbnails show only
     * while it is set, and hideInput clears it.
     */
    private var opened = false
    /**
     * Set by startSending and cleared only through hideInput. While it is set, send, picking and
     * thumbnail removal are ignored.
     */
    private var sending = false
    /**
     * The last value given to updateProgress; hideInput treats 100 or more as a finished send.
     */
    private var progress = 0
    /**
     * The latest value passed to showComments, which clear stores as seen; it is null until
     * showComments is first called.
     */
    private var current: String? = null

    /** The fragment is where the image picker returns its result (RoleFragment.onActivityResult). */
    fun init(activity: FragmentActivity, fragment: Fragment) {
        this.activity = activity
        this.fragment = fragment
    }

    fun bindEditText(edit: EditText) {
        editText = edit
        // Queued text is applied as soon as the edit text exists, with the cursor moved to the
        // end.
        pendingText?.let { applyText(edit, it) }
        pendingText = null
        edit.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) open() }
        edit.setOnClickListener { open() }
    }

    fun bindSendButton(button: TextView) {
        sendButton = button
        button.setOnClickListener { send() }
    }

    /** The view that shows "sending" with the upload progress; hidden until a send starts. */
    fun bindSendState(state: TextView) {
        sendState = state
        state.visibility = if (sending) View.VISIBLE else View.GONE
    }

    fun bindAddImgButton(button: ImageView) {
        addImageView = button
        // The button is made visible even if the layout hid it.
        button.visibility = View.VISIBLE
        button.setOnClickListener { pickImages() }
    }

    fun bindImageContainer(container: ViewGroup) {
        imageContainer = container
        // The current thumbnails are drawn at once, but the container stays hidden until the bar
        // is opened and has images.
        showThumbnails()
    }

    /** Replaces the add-image button; null turns images off and hides the bound button. */
    fun setAddImageView(button: ImageView?) {
        if (button == null) {
            imagesEnabled = false
            addImageView?.visibility = View.GONE
            addImageView = null
        } else {
            imagesEnabled = true
            bindAddImgButton(button)
        }
    }

    /** Binds the send button and gives it a label (e.g. "search"). */
    fun setSendButton(button: TextView, label: String) {
        bindSendButton(button)
        button.text = label
    }

    /**
     * Shows the input bar around the send button (the `contain_edit` view) and binds the bar's
     * views that are not bound yet. Used by screens that did not go through [init].
     */
    fun initInputBar() {
        // The bar is found from the bound send button or edit text; with neither bound, this
        // method does nothing.
        val anchor: View = sendButton ?: editText ?: return
        var bar: View? = anchor
        // Walks up the parent chain to contain_edit; if none is found, the anchor's root view is
        // shown and searched instead.
        while (bar != null && bar.id != R.id.contain_edit) {
            bar = bar.parent as? View
        }
        val root = bar ?: anchor.rootView
        root.visibility = View.VISIBLE
        if (editText == null) root.findViewById<EditText>(R.id.edit)?.let { bindEditText(it) }
        if (imageContainer == null) root.findViewById<ViewGroup>(R.id.contain_upload_imgs)?.let { bindImageContainer(it) }
        if (imagesEnabled) {
            if (addImageView == null) root.findViewById<ImageView>(R.id.btn_add_img)?.let { bindAddImgButton(it) }
        } else {
            root.findViewById<View>(R.id.btn_add_img)?.visibility = View.GONE
        }
        // Without a bound sending-state view, the layout's one stays hidden, and send never enters
        // the sending state.
        if (sendState == null) root.findViewById<View>(R.id.sending_state)?.visibility = View.GONE
    }

    /** Called with the trimmed text and the picked local image paths when send is tapped. */
    fun setOnSend(callback: (content: String, urls: ArrayList<String>) -> Unit) {
        onSend = callback
    }

    /** The reply target: the tapped reply if one was set, else the comment set by [setCommentId] ("" for a new comment). */
    fun getReplyId(): String = if (mReplyId.isNotEmpty()) mReplyId else mCommentId

    fun setReplyId(id: String) {
        mReplyId = id
    }

    fun setCommentId(id: String) {
        mCommentId = id
    }

    fun setInputText(text: String) {
        val edit = editText
        if (edit == null) pendingText = text else applyText(edit, text)
    }

    fun selectAll() {
        editText?.selectAll()
    }

    fun showKeyboard() {
        // Opening first means the thumbnails appear together with the keyboard.
        open()
        val edit = editText ?: return
        edit.requestFocus()
        imm(edit.context)?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val edit = editText ?: return
        imm(edit.context)?.hideSoftInputFromWindow(edit.windowToken, 0)
    }

    /**
     * Closes the input: ends the sending state (a finished send, progress 100, also empties the
     * bar), hides the keyboard and the thumbnails and forgets a reply target.
     * @return true when an open input (or a send in progress) was closed.
     */
    fun hideInput(): Boolean {
        // Having focus counts as open, as does a send still in progress.
        val wasOpen = opened || sending || editText?.hasFocus() == true
        // Below 100, sending ends but the text and images stay for another try. For example, after
        // updateProgress(60) the bar keeps its content, while after updateProgress(100) it is
        // emptied.
        if (sending) finishSending(progress >= 100)
        hideKeyboard()
        editText?.clearFocus()
        imageContainer?.visibility = View.GONE
        opened = false
        // The reply target is dropped only when something was closed; the id from setCommentId is
        // never cleared here.
        if (wasOpen) mReplyId = ""
        return wasOpen
    }

    /** Upload progress 0..100, shown in the sending-state text. */
    fun updateProgress(i: Int) {
        progress = i
        val state = sendState ?: return
        // The text is updated even when no send is running, but it becomes visible only while
        // sending.
        state.text = state.context.getString(R.string.sending_progress, i)
        if (sending) state.visibility = View.VISIBLE
    }

    /** Adds picked local images to the message and shows their thumbnails. */
    fun addImages(paths: ArrayList<String>?) {
        if (paths == null) return
        // Duplicates and empty paths are skipped; for example, adding [a, a, ""] to [a] leaves
        // [a].
        for (p in paths) if (p.isNotEmpty() && !images.contains(p)) images.add(p)
        open()
    }

    /** Calls [onNew] when [idOrText] differs from the value last marked seen under the key. */
    fun showComments(idOrText: String, onNew: () -> Unit) {
        current = idOrText
        // An empty value still becomes current but never calls onNew.
        if (idOrText.isEmpty()) return
        val seen = prefs()?.getString(seenKey(), null)
        // When nothing is stored yet, the lookup gives null, so the first non-empty value always
        // counts as new.
        if (idOrText != seen) onNew()
    }

    /** Marks the latest value given to [showComments] as seen. */
    fun clear() {
        val value = current ?: return
        prefs()?.edit()?.putString(seenKey(), value)?.apply()
    }

    // ---- internals ----------------------------------------------------------------------

    private fun seenKey() = "seen_$key"

    /**
     * Null when no context can be reached; showComments then reports every value as new, and clear
     * stores nothing.
     */
    private fun prefs() = context()?.getSharedPreferences("comment_seen", Context.MODE_PRIVATE)

    /**
     * Falls back from the activity to the bound views' context and then to the application
     * context.
     */
    private fun context(): Context? = activity ?: editText?.context ?: sendButton?.context ?: MandiApp.context

    private fun imm(ctx: Context) = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    private fun applyText(edit: EditText, text: String) {
        edit.setText(text)
        edit.setSelection(edit.text.length)
    }

    private fun open() {
        opened = true
        showThumbnails()
    }

    private fun pickImages() {
        if (sending || !imagesEnabled) return
        // Needs init to have run, because the picker result is delivered to that fragment; without
        // one nothing opens.
        val f = fragment ?: return
        open()
        ISNav.getInstance().toListActivity(f, RequestCode.PICK_IMGS)
    }

    private fun send() {
        if (sending) return
        // The text is trimmed, so only spaces and no images counts as empty.
        val content = editText?.text?.toString()?.trim() ?: ""
        if (content.isEmpty() && images.isEmpty()) {
            // The message speaks of a comment when images are enabled and of plain input
            // otherwise.
            toast(if (imagesEnabled) R.string.comment_empty else R.string.input_empty)
            return
        }
        // Without a callback, nothing happens, not even the sending state.
        val callback = onSend ?: return
        // The callback gets its own copy, so a later pick or the clearing after a finished send
        // does not change what it received.
        val paths = ArrayList(images)
        // Only a bar with a sending-state view (a comment bar) shows sending; search just runs.
        if (sendState != null) startSending()
        callback(content, paths)
    }

    private fun startSending() {
        // Progress restarts at 0, and the bar is disabled so the text and images cannot change
        // during the upload.
        sending = true
        progress = 0
        setBarEnabled(false)
        hideKeyboard()
        // Sets the progress text before the view is shown, so stale text never flashes.
        updateProgress(0)
        sendState?.visibility = View.VISIBLE
    }

    private fun finishSending(succeeded: Boolean) {
        sending = false
        setBarEnabled(true)
        sendState?.visibility = View.GONE
        // Only a finished send empties the text and images; otherwise the user's input is kept.
        if (succeeded) {
            editText?.setText("")
            images.clear()
            showThumbnails()
        }
    }

    private fun setBarEnabled(enabled: Boolean) {
        editText?.isEnabled = enabled
        sendButton?.isEnabled = enabled
        addImageView?.isEnabled = enabled
    }

    private fun toast(id: Int) {
        val ctx = context() ?: return
        Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show()
    }

    /** One thumbnail per picked image; tapping a thumbnail takes the image out again. */
    private fun showThumbnails() {
        val container = imageContainer ?: return
        // Rebuilt from scratch on every call, so removals and newly added images are always
        // reflected.
        container.removeAllViews()
        if (images.isEmpty() || !opened) {
            container.visibility = View.GONE
            return
        }
        val density = container.resources.displayMetrics.density
        // 64 dp squares with 4 dp margins; at density 2 that is 128 px squares with 8 px margins.
        val size = (64 * density).toInt()
        val margin = (4 * density).toInt()
        for (path in images) {
            val view = ImageView(container.context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each thumbnail is described by its path.
            view.contentDescription = path
            // A file that cannot be decoded leaves a blank thumbnail, which can still be tapped to
            // remove it.
            thumbnail(path, size)?.let { view.setImageBitmap(it) }
            view.setOnClickListener {
                if (!sending) {
                    images.remove(path)
                    showThumbnails()
                }
            }
            val params = ViewGroup.MarginLayoutParams(size, size)
            params.setMargins(margin, margin, margin, margin)
            container.addView(view, params)
        }
        container.visibility = View.VISIBLE
    }

    private fun thumbnail(path: String, size: Int) = try {
        // The first pass reads only the dimensions, so the full image is never decoded at full
        // size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample while both sides stay at least size after a further halving. For
        // example, 4000×3000 with size 128 stops at 16 and decodes about 250×187. An unreadable
        // file reports negative bounds and stays at 1.
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
        BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    } catch (e: Exception) {
        null
    }
}
