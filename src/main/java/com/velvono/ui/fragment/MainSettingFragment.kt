/*
 * Builds a settings screen as a plain list of tappable rows, added in code to R.id.setting_list;
 * the order of the addEntry calls is the order on screen. Each row pushes another screen through
 * the navigator or calls a helper. The night-mode row changes a global setting and restarts the
 * activity.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Umeng
import com.velvono.share.ShareHelper
import com.velvono.ui.RebootActivity
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.comment.CommentReceiveFragment
import com.velvono.ui.fragment.comment.CommentSendFragment
import com.velvono.ui.fragment.helper.FragmentNavigator

/**
 * The settings page the header's comment tab opens: received comments (marked new when
 * [hasNew]), sent comments, share, version, update check and night mode (restarts the activity).
 */
class MainSettingFragment : BaseFragment() {

    /**
     * Missing arguments, as when the fragment is built without newInstance, read as false, so the
     * plain label is shown.
     */
    private val hasNew: Boolean
        get() = arguments?.getBoolean(ARG_HAS_NEW) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_setting, container, false)
        view.findViewById<TextView>(R.id.title)!!.setText(R.string.setting_title)
        view.findViewById<View>(R.id.back)!!.setOnClickListener { pop() }
        val list = view.findViewById<LinearLayout>(R.id.setting_list)!!
        // The label is chosen once, when the view is built.
        addEntry(list, getString(if (hasNew) R.string.setting_receive_new else R.string.setting_receive)) {
            FragmentNavigator.INSTANCE.startFragment(CommentReceiveFragment())
        }
        addEntry(list, getString(R.string.setting_send)) {
            FragmentNavigator.INSTANCE.startFragment(CommentSendFragment())
        }
        addEntry(list, getString(R.string.setting_share)) { ShareHelper.shareApp(_mActivity) }
        // Shows the version only; tapping it does nothing.
        addEntry(list, getString(R.string.setting_version, ShareHelper.version)) { }
        addEntry(list, getString(R.string.setting_update)) { Umeng.checkUpdate(_mActivity, true) }
        // The label reflects the mode before the tap and is not updated in place; only a rebuilt
        // view shows the new text.
        addEntry(list, nightText()) {
            GlobeSetting.mNightMode.toggle()
            GlobeSetting.mNightMode.apply()
            RebootActivity.FACTORY.reboot(_mActivity)
        }
        return view
    }

    private fun nightText(): String =
            getString(if (GlobeSetting.mNightMode.isNight) R.string.setting_night_on else R.string.setting_night_off)

    private fun addEntry(list: LinearLayout, text: String, click: () -> Unit) {
        val entry = TextView(list.context)
        entry.text = text
        entry.textSize = 16f
        // 16 dp in pixels: at density 2.0 the padding is 32 px on each side.
        val pad = (16 * list.resources.displayMetrics.density).toInt()
        entry.setPadding(pad, pad, pad, pad)
        entry.setOnClickListener { click() }
        // Each row is full width, as tall as its text, and appended after the previous rows.
        list.addView(entry, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    companion object {
        private const val ARG_HAS_NEW = "arg_has_new"

        /** @param hasNew true when received comments arrived that were not seen yet. */
        fun newInstance(hasNew: Boolean): MainSettingFragment {
            val fragment = MainSettingFragment()
            // The flag travels in the arguments, so hasNew reads it from there every time.
            fragment.arguments = Bundle().apply { putBoolean(ARG_HAS_NEW, hasNew) }
            return fragment
        }
    }
}
