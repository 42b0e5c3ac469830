/*
 * Shows a notice on a toolbar tab when received comments or search-topic content arrive, and
 * clears it when the tab is tapped. Each bind call starts with the notice hidden. It then puts a
 * CommentController (and, for the comment tab, a boolean flag) in Ref holders that the load
 * callback and the click listener share, so both act on the same objects. The load starts before
 * the listener is attached, but its callback may fire before or after the first tap.
 */
package com.velvono.share

import android.content.Context
import android.view.View
import com.velvono.common.R
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.ui.fragment.MainSettingFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.view.ToolbarTab
import kotlin.jvm.internal.Ref

/**
 * Notify to show if there are any new comments received.
 */
@Suppress("NON_EXPORTABLE_TYPE")
object CommentNotifier {
	/**
	 * With an empty result nothing happens; otherwise the first comment's id goes to the
	 * controller, and only when the controller runs the lambda is the flag set and the avatar
	 * notice shown.
	 */
	class CommentLoadCallback(private val controllerRef: Ref.ObjectRef<CommentController?>, private val flagRef: Ref.BooleanRef, private val tab: ToolbarTab) : OnSocialCallBack() {
		override fun OnFail(msg: String) {}
		override fun OnSucceed() {
			if (mComments.size <= 0) return
			controllerRef.element?.showComments(mComments[0].comment_id) {
				flagRef.element = true
				tab.showNotify(true, LoginAPI.userAvatar)
			}
		}
	}

	class CommentTabClickListener(private val tab: ToolbarTab, private val controllerRef: Ref.ObjectRef<CommentController?>, private val flagRef: Ref.BooleanRef) : View.OnClickListener {
		override fun onClick(v: View) {
			tab.showNotify(false, LoginAPI.userAvatar)
			controllerRef.element?.clear()
			// The flag is read before it is reset below, so the settings fragment learns whether a
			// notice was pending at the moment of the tap.
			FragmentNavigator.INSTANCE.startFragment(MainSettingFragment.newInstance(flagRef.element))
			flagRef.element = false
		}
	}

	class SearchTabClickListener(private val controllerRef: Ref.ObjectRef<CommentController?>, private val tab: ToolbarTab, private val click: () -> Unit) : View.OnClickListener {
		override fun onClick(v: View?) {
			tab.showNotify(false, "", R.drawable.ic_search)
			controllerRef.element?.clear()
			click()
		}
	}

	class SearchTopicCallback(private val controllerRef: Ref.ObjectRef<CommentController?>, private val tab: ToolbarTab) : OnSocialCallBack() {
		override fun OnFail(msg: String) {}
		override fun OnSucceed() {
			if (mComments.size <= 0) return
			// Unlike the comment tab, this passes the first item's content rather than its id, and
			// it shows the search-icon notice without any flag.
			controllerRef.element?.showComments(mComments[0].content) {
				tab.showNotify(true, "", R.drawable.ic_search)
			}
		}
	}

	fun bindCommentTab(context: Context, mKey: String, tab: ToolbarTab) {
		tab.showNotify(false, LoginAPI.userAvatar)

		val controllerRef = Ref.ObjectRef<CommentController?>()
		controllerRef.element = CommentController(mKey)

		val flagRef = Ref.BooleanRef()
		flagRef.element = false

		CommentAPI.getReceiveComments(0, CommentLoadCallback(controllerRef, flagRef, tab))
		tab.setOnClickListener(CommentTabClickListener(tab, controllerRef, flagRef))
	}

	fun bindSearchTab(context: Context, searchTopicKey: String, tab: ToolbarTab, click: () -> Unit) {
		tab.showNotify(false, "", R.drawable.ic_search)

		val controllerRef = Ref.ObjectRef<CommentController?>()
		controllerRef.element = CommentController(searchTopicKey)

		CommentAPI.loadTopic(searchTopicKey, searchTopicKey, searchTopicKey, SearchTopicCallback(controllerRef, tab), 20)
		tab.setOnClickListener(SearchTabClickListener(controllerRef, tab, click))
	}
}
