package com.velvono.ui.fragment.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.adapter.holder.PublishItemHolder
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.MinidouWebviewActivity
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.comment.PublishSubmitPresenter
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import com.yuyh.library.imgsel.ISNav

/**
 * The publish form: PublishSubmitPresenter's rows (title, image description, the item with a field
 * per block, hints), a link previewing the entry's share page for the first block's 迷你号
 * (MinidouWebviewActivity), and a submit button. A successful submit posts a Message to [handler]
 * (the list reloads) and closes the form.
 */
class PublishFragment : RoleFragment() {

    /** The IMAGE_DES row: which picture to attach, in [name]; a tap picks it, [cover] shows it. */
    class ImageDesInfo : SimpleRoleInfo() {
        init {
            type = IRole.TYPE.IMAGE_DES
            layoutSpanSize = 6
        }
    }

    private val submitPresenter = PublishSubmitPresenter()
    private var handler: Handler? = null
    private var imageDes: ImageDesInfo? = null

    override fun getPresenter(): PublishSubmitPresenter = submitPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFactory.registLayout(IRole.TYPE.PUBLISH_ITEM, R.layout.item_publish_item)
        mFactory.registHolder(IRole.TYPE.PUBLISH_ITEM) { PublishItemHolder(it) }
        mFactory.registLayout(IRole.TYPE.IMAGE_DES, R.layout.item_image_des)
        mFactory.registHolder(IRole.TYPE.IMAGE_DES) { AbsImageViewHolder<IRole>(it) }
        mFactory.registClick(IRole.TYPE.IMAGE_DES) { role, _, _ ->
            imageDes = role as? ImageDesInfo
            ISNav.getInstance().toListActivity(this, RequestCode.PICK_IMGS)
        }
        submitPresenter.mPublishKey = arguments?.getString(ARG_KEY) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val form = LinearLayout(inflater.context)
        form.orientation = LinearLayout.VERTICAL
        form.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = inflater.inflate(R.layout.fragment_publish_bar, form, false)
        form.addView(bar)
        bar.findViewById<View>(R.id.publish_submit)!!.setOnClickListener { submit() }
        bar.findViewById<View>(R.id.publish_link)!!.setOnClickListener { openLink() }
        return form
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarDelegate().bind(view.findViewById<View>(R.id.sub_toolbar) as ToolbarHint)
                .title(Res.str(R.string.publish_title))
                .initBackAbleToolbar(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }

    /** A picked picture is uploaded at once: the item carries its address and the row shows it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val path = data?.getStringArrayListExtra("result")?.firstOrNull()
        val info = submitPresenter.publishItemInfo
        if (requestCode != RequestCode.PICK_IMGS || resultCode != Activity.RESULT_OK || path == null || info == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        CommentAPI.uploadLocalImgs(listOf(path), object : OnSocialCallBack() {
            override fun OnSucceed() {
                info.mImgs = JSONArray(ArrayList<Any>(mImgs))
                imageDes?.cover = mImgs[0]
                mAdapter.notifyDataSetChanged()
            }

            override fun OnFail(msg: String) {
                showMessage(msg)
            }
        })
    }

    /** Posts the item with its filled blocks as the comment text; a form with none is refused. */
    fun submit() {
        val info = submitPresenter.publishItemInfo
        val content = info?.mBlocks.orEmpty().filter { it.mDes.isNotBlank() }
                .joinToString("\n") { it.mName + " " + it.mDes.trim() }
        if (content.isEmpty() || info == null) {
            showMessage(Res.str(R.string.publish_empty))
            return
        }
        submitPresenter.submitJson(info.toJson().toJSONString(), content, object : OnSocialCallBack() {
            override fun OnSucceed() {
                handler?.sendMessage(Message.obtain())
                pop()
            }

            override fun OnFail(msg: String) {
                showMessage(msg)
            }
        })
    }

    /** Opens the share page the entry will link to, for the 迷你号 typed in the first block. */
    fun openLink() {
        val activity = activity ?: return
        val uin = submitPresenter.publishItemInfo?.getBlockDes(0)?.trim().orEmpty()
        val intent = Intent(activity, MinidouWebviewActivity::class.java)
        intent.putExtra(MinidouWebviewActivity.FACTORY.urlKey, SHARE_URL + uin)
        activity.startActivity(intent)
    }

    companion object {
        private const val ARG_KEY = "arg_publish_key"
        private const val SHARE_URL = "http://wsshare.mini1.cn:4000/share/?uin="

        /**
         * @param handler gets a Message after a successful submit
         * @param gameInfo the game item the entry is about; its key also gets a mirror post
         */
        @JvmOverloads
        fun newInstance(publishKey: String, handler: Handler, gameInfo: BaseGameInfo? = null): PublishFragment {
            val fragment = PublishFragment()
            fragment.arguments = Bundle().apply { putString(ARG_KEY, publishKey) }
            fragment.handler = handler
            fragment.submitPresenter.baseGameInfo = gameInfo
            return fragment
        }
    }
}
