/*
 * Shows the replies under one comment, with swipe-back and a toolbar that names the comment's
 * author and carries a praise button. newInstance puts the CommentInfo into the arguments, and
 * onCreate hands it to the presenter. onViewCreated then builds the toolbar from that presenter
 * copy, and onActivityCreated wires the row clicks and the message bar before starting the
 * refresh.
 */
package com.velvono.ui.fragment.comment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.MvpPresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class ReplyFragment : RoleFragment(), RoleContract.RoleView {

    override fun getPresenter(): MvpPresenter<*> = replyPresenter

    /**
     * Runs before onViewCreated, so commentInfo is set by the time the toolbar reads the name and
     * praise count from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val comment = arguments?.getSerializable(ARG_KEY) as CommentInfo
        replyPresenter.commentInfo = comment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachSwipeBack(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val comment = replyPresenter.commentInfo
        val toolHint = ToolbarDelegate()
        toolHint.bind(view.findViewById<View>(R.id.sub_toolbar) as ToolbarHint)
                .title("${Res.str(R.string.title_reply)} ${comment.name}")
                .initBackAbleToolbar(this, R.drawable.ic_praise, comment.praiseCount);

        // Praises the shown comment, not a reply. On success the toolbar is rebuilt with
        // mPraiseCount; on failure it stays as it was.
        toolHint.setOnClickRight {
            CommentAPI.postPrise(replyPresenter.commentInfo.topicKey, comment.comment_id, true, object : OnSocialCallBack() {
                override fun OnSucceed() {
                    toolHint.initBackAbleToolbar(this@ReplyFragment, R.drawable.ic_praise, mPraiseCount.toString())
                }

                override fun OnFail(msg: String) {
                }
            });
        }
    }

    /**
     * Overridden with an empty body, so no base-class behaviour runs here for this screen.
     */
    override fun initCommentTab() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps on COMMENT rows are handled by a lambda that does nothing.
        mFactory.registClick(IRole.TYPE.COMMENT) { _: IRole, _: Context, _: Int -> }
        replyPresenter.apply {
            // Replaces the comment's small-image list with an empty one before the first refresh.
            commentInfo.imgsSmall = ArrayList()
        }

        mSendMsgUtil.apply {
            // Messages go to this comment until a tapped reply sets a reply id.
            setCommentId(replyPresenter.commentInfo.comment_id)
        }

        // Tapping a reply addresses the input to that reply's author
        mFactory.registClick(IRole.TYPE.REPLY) { role: IRole, _: Context, _: Int ->
            mSendMsgUtil.apply {
                // The trailing space separates the mention from the text the user types next.
                setInputText("@${role.name} ")
                showKeyboard()
                // Assumes every REPLY row is a CommentInfo; any other IRole would make the cast
                // throw.
                setReplyId((role as CommentInfo).comment_id)
            }
        }
        // Runs last, so the click handlers and the message target are in place before rows load.
        startRefresh()
    }

    private val enabled = true

    override fun isBannerAdEnabled(): Boolean = enabled

    val replyPresenter = ReplyListPresenter()

    companion object Factory {
        private var ARG_KEY = "arg_comment"

        fun newInstance(comment: CommentInfo): ReplyFragment {
            val args = Bundle()
            args.putSerializable(ARG_KEY, comment)

            val fragment = ReplyFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
