/*
 * A base fragment that shows IRole items in a grid RecyclerView inside a pull-to-refresh view, and
 * inserts native ads into each batch of items it receives. Refresh and load-more requests go to
 * the presenter when it implements Listenable, and the completion lambdas stop the refresh
 * indicators. When the presenter is a TopicSource, a CommentController wired to the input views
 * posts comments through CommentAPI; otherwise the input bar is hidden. Native ads come from a
 * companion pool shared by every instance; pollAd moves them into this instance's showedAds, which
 * onDetach destroys. Views are bound in onCreateView, and onActivityCreated must run afterwards to
 * wire the controller to them.
 */
package com.velvono.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.andview.refreshview.XRefreshView
import com.common.log.LogHelper
import com.velvono.common.R
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.OnAdCallback
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.AdInfo
import com.velvono.data.info.adapter.RoleAdapter
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BaseMvpFragment
import com.velvono.mvp.MvpPresenter
import com.velvono.share.AppConfig
import com.velvono.share.CommentController
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.LoadingView
import com.velvono.ui.view.SWRefreshView
import com.velvono.ui.view.ToolbarTab
import com.velvono.ui.view.XRecycleView
import java.util.ArrayList
import java.util.Random

abstract class RoleFragment : BaseMvpFragment(), RoleContract.RoleView {

    /**
     * Recycling an AbsViewHolder calls its destory; holders of any other type are left untouched.
     */
    class RecycleListener : RecyclerView.RecyclerListener {
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as? AbsViewHolder<*>)?.destory()
        }

    }

    class MyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context,
            spanCount) {
        // Span size lookups set from outside are ignored; use setSpanSizeLookupDirect instead
        override fun setSpanSizeLookup(spanSizeLookup: SpanSizeLookup) {
        }

        fun setSpanSizeLookupDirect(spanSizeLookup: SpanSizeLookup) {
            super.setSpanSizeLookup(spanSizeLookup)
        }
    }

    lateinit var mRefreshView: SWRefreshView
    lateinit var mEditText: EditText
    lateinit var mRecycleView: XRecycleView
    private var loadingView: LoadingView? = null
    private lateinit var mTabCommentCount: ToolbarTab
    lateinit var mContainEdit: View
    lateinit var mBtnCreate: View
    lateinit var mSend: TextView
    lateinit var mAddImgBtn: ImageView
    lateinit var mContainImgs: ViewGroup
    lateinit var mAdapter: RoleAdapter
    lateinit var mSendState: TextView
    lateinit var mSendMsgUtil: CommentController
    /**
     * Set by onLoadMore and cleared by the next attachAds, so attachAds can tell whether a batch
     * came from a load-more.
     */
    private var loadingMore = false
    open fun isBannerAdEnabled(): Boolean = false
    /**
     * Ads this instance has taken out of sharedAds, kept so onDetach can destroy exactly these and
     * no others.
     */
    val showedAds = ArrayList<AdInfo>()
    open val layoutId: Int
        get() = R.layout.fragment_role
    open val mEnablePullRefresh: Boolean
        get() = true
    val mFactory = RoleFactory()
    /**
     * Default grid width; pollAd copies spanCount into each ad's layoutSpanSize, so a subclass
     * that overrides spanCount changes both values.
     */
    private val mSpanCount = 6

    open val spanCount: Int
        get() = mSpanCount

    fun debugLog(message: String) {
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Requesting ads on attach gives the shared pool a chance to fill before the first batch
        // needs an ad.
        loadNativeAds()
        debugLog("attach")
    }

    /**
     * Inserts at startPos and then redraws the whole list, unlike addRoles, which notifies only
     * the appended range.
     */
    override fun showRoles(roles: ArrayList<IRole>, startPos: Int) {
        attachAds(roles)

        mAdapter.addItems(roles, startPos)
        mAdapter.notifyDataSetChanged()
    }

    override fun addRoles(roles: ArrayList<IRole>) {
        attachAds(roles)

        // Captured before addItems, so the notified range starts at the first appended item.
        var position = mAdapter.itemCount
        mAdapter.addItems(roles)
        mAdapter.notifyItemRangeInserted(position, roles.size)
    }

    override fun onDetach() {
        super.onDetach()
        debugLog("onDetach")
        // Ads still left in sharedAds are not destroyed here, so other instances can still use
        // them.
        AdMgr.destoryNativeAds(showedAds)
        LogHelper.debug("clear ad " + showedAds.size, AppConfig.logTag())
    }


    private fun initRecycleView(view: View) {

        val datas = ArrayList<IRole>()
        // The adapter starts with an empty list; items arrive later through showRoles and
        // addRoles.
        mAdapter = RoleAdapter(datas, mFactory)

        mRecycleView = view.findViewById<View>(R.id.xrecyclerview) as XRecycleView
        val recycleView = mRecycleView
        // initDivider reads mRecycleView, so it has to run after the assignment above.
        initDivider()
        recycleView.disableAnimate()
        recycleView.layoutManager = MyGridLayoutManager(recycleView.context, spanCount)
        recycleView.adapter = mAdapter
        recycleView.setRecyclerListener(RecycleListener())

    }

    private fun initRefreshView(view: View) {

        mRefreshView = view.findViewById<View>(R.id.xrefreshview) as SWRefreshView
        mRefreshView.enablePullRefresh(mEnablePullRefresh)
        mRefreshView.setPullLoadEnable(true)
        // Load-more runs silently and automatically once the list reaches its end; the listener
        // below forwards it to onLoadMore.
        mRefreshView.setSilenceLoadMore(true)
        mRefreshView.setAutoLoadMore(true)
        mRefreshView.enableReleaseToLoadMore(false)
        mRefreshView.enableRecyclerViewPullUp(true)
        mRefreshView.enablePullUpWhenLoadCompleted(true)
        mRefreshView.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                refreshData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // The qualified call is needed because the anonymous listener has its own
                // onLoadMore, which would otherwise be called.
                this@RoleFragment.onLoadMore()
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful PICK_IMGS result with non-null data is handled; its "result" string
        // list is passed to the comment controller.
        if (requestCode == RequestCode.PICK_IMGS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val pathList = data.getStringArrayListExtra("result")
                mSendMsgUtil.addImages(pathList)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mSendMsgUtil = CommentController()

        // The comment bar is wired only for a TopicSource presenter and only while an activity is
        // attached.
        if (getPresenter() is TopicSource) {
            if (activity != null) {
                mSendMsgUtil.init(activity!!, this)
                mSendMsgUtil.bindEditText(mEditText)
                mSendMsgUtil.bindSendButton(mSend)
                mSendMsgUtil.bindSendState(mSendState)
                mSendMsgUtil.bindAddImgButton(mAddImgBtn)
                mSendMsgUtil.bindImageContainer(mContainImgs)
                // On send, the comment is posted with the topic's key, title and URL plus the
                // current reply id. Success reloads the list and hides the input. Failure hides
                // the input and shows the message. Upload progress is forwarded to the controller.
                mSendMsgUtil.setOnSend { content, urls ->
                    LogHelper.log(content + " " + urls)
                    val source = getPresenter() as TopicSource
                    CommentAPI.postCommentWithLocalImg(source.topicKey, source.topicTitle, source.topicUrl,
                            mSendMsgUtil.getReplyId(),
                            content, urls, object : OnSocialCallBack() {
                        override fun OnFail(msg: String) {
                            mSendMsgUtil.hideInput()
                            showMessage(msg)
                        }

                        override fun OnSucceed() {
                            refreshData()
                            mSendMsgUtil.hideInput()
                        }
                    },
                            progressBar = { i -> mSendMsgUtil.updateProgress(i) }
                    )
                }
                // The input starts out hidden until the user opens it.
                mSendMsgUtil.hideInput()
            }
        } else {
            mContainEdit.visibility = View.GONE
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout's root layout parameters from the parent are
        // not applied here.
        val view = inflater.inflate(layoutId, null, false)
        initRecycleView(view)
        initRefreshView(view)
        val toolbar = view.findViewById<View>(R.id.sub_toolbar) as ViewGroup
        // From KitKat on, the toolbar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, CoordinatorTabLayout.SystemView.getStatusBarHeight(activity), 0, 0)
        }

        mEditText = view.findViewById<View>(R.id.edit) as EditText

        loadingView = view.findViewById(R.id.view_loading)

        mTabCommentCount = view.findViewById<View>(R.id.comment_count) as ToolbarTab

        mContainEdit = view.findViewById<View>(R.id.contain_edit)
        mBtnCreate = view.findViewById<View>(R.id.btn_create)
        mSend = view.findViewById<View>(R.id.send) as TextView
        mSendState = view.findViewById<View>(R.id.sending_state) as TextView
        mAddImgBtn = view.findViewById<View>(R.id.btn_add_img) as ImageView
        mContainImgs = view.findViewById<View>(R.id.contain_upload_imgs) as ViewGroup
        // A banner is shown only when a subclass enables it and the layout contains contain_ad.
        if (isBannerAdEnabled()) {
            val group = view.findViewById<ViewGroup>(R.id.contain_ad)
            if (group != null)
                AdMgr.showBanner(_mActivity, group)
        }
        return view
    }

    open fun startRefresh() {
        refreshData()
    }

    open fun refreshData() {
        LogHelper.log("onXRefresh")

        // Refresh shows the loading view, clears the adapter and loads the first page. Its
        // completion stops the refresh and rebuilds the comment tab.
        loadingView?.show()

        if (getPresenter() is Listenable) {
            clearAdapter()
            val source = getPresenter() as Listenable
            source.loadFirstPage {
                stopRefresh()
                initCommentTab()
            }
        }

    }

    open fun initDivider() {
        mRecycleView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration
                .VERTICAL).apply {
            setDrawable(Res.drawable(R.drawable.ic_divider, R.color.colorDivider))
        })
    }


    override fun onBackPressed(): Boolean {
        // Back is consumed when hideInput returns true; otherwise the base fragment handles it.
        return if (mSendMsgUtil.hideInput()) {
            true
        } else super.onBackPressed()
    }

    /**
     * Replaces the comment bar with a create button that runs the given click handler.
     */
    fun setCreateClick(click: (View) -> Unit) {

        mContainEdit.visibility = View.GONE
        mBtnCreate.visibility = View.VISIBLE
        mBtnCreate.setOnClickListener(click)
    }

    open fun onLoadMore() {
        loadingView?.show()
        // Set before the request so that attachAds, run for the resulting batch, skips the ad if
        // that batch is empty.
        loadingMore = true
        if (getPresenter() is Listenable) {
            val source = getPresenter() as Listenable
            source.loadNextPage {
                // The callback's Boolean is passed as loadMore to the refresh view's stopLoadMore.
                stopLoadMore(it)
            }
        }
    }


    open fun stopLoadMore(loadMore: Boolean = true) {
        mRefreshView.stopLoadMore(loadMore)
        loadingView?.hide()
    }


    open fun stopRefresh() {
        mRefreshView.stopRefresh()
        loadingView?.hide()

    }

    open fun initCommentTab() {
        if (getPresenter() is TopicSource) {
            val source = getPresenter() as TopicSource

            mTabCommentCount.visibility = View.VISIBLE
            // The tab text is the presenter's pageCount.
            mTabCommentCount.init(R.drawable.ic_comment, source.pageCount.toString())
            mTabCommentCount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A negative firstCommentPos means there is no comment to scroll to, so the
                    // click does nothing.
                    if (mAdapter.firstCommentPos >= 0) {
                        mRecycleView.smoothScrollToPosition(mAdapter.firstCommentPos)
                    }
                }

            })
        }
    }


    fun notifyRangeChanged(positionStart: Int, itemCount: Int) {
        mAdapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    fun loadNativeAds() {
        // A refill is requested only when the pool holds 5 ads or fewer. Each success appends the
        // callback's mNaviteAds to the shared pool.
        if (sharedAds.size <= 5) {
            activity?.let {
                AdMgr.getNativeAds(it, object : OnAdCallback() {
                    override fun OnSucceed() {
                        sharedAds.addAll(mNaviteAds)
                        LogHelper.debug("load succeed all ad = " + sharedAds.size + " showed = " + showedAds.size, AppConfig.logTag())
                    }

                    override fun Onfail(adname: String, msg: String) {
                        LogHelper.error("load fail = " + sharedAds.size + " showed = " + showedAds.size, AppConfig.logTag())
                    }
                })
            }
        }
    }

    // Skips inserting an ad when a load-more returned no items
    fun attachAds(roles: java.util.ArrayList<IRole>) {
        // pollAd is evaluated only inside this branch, so a skipped batch uses up no ad. For
        // example, a first page with 0 items still polls an ad, while a load-more with 0 items
        // does not.
        if (!loadingMore || roles.size != 0) {
            AdMgr.addNativeToIRole(roles, pollAd())
        }
        // Reset after every batch so the flag applies to one batch only.
        loadingMore = false
    }

    /**
     * Picks a random ad, moves it from the shared pool into showedAds, and may trigger a refill.
     * Returns null when the pool is empty.
     */
    @Synchronized
    fun pollAd(): AdInfo? {

        if (sharedAds.size == 0) {
            return null
        }
        val result = Random().nextInt(sharedAds.size)
        val info = sharedAds[result]
        showedAds.add(info)
        sharedAds.remove(info)
        val size = sharedAds.size

        // A refill is triggered when 1 to 40% of NATIVE_COUNT ads remain. For example, if
        // NATIVE_COUNT were 10 the threshold is 4, so sizes 1 to 4 trigger it. An empty pool does
        // not trigger a refill here.
        if (size > 0 && size <= (AdMgr.NATIVE_COUNT * 0.4).toInt()) {
            loadNativeAds()
        }
        LogHelper.debug("getAD all ad = " + sharedAds.size + " showed = " + showedAds.size, AppConfig.logTag())
        info.layoutSpanSize = spanCount
        return info

    }

    /**
     * Removes every item, including inserted ads, before the first page is reloaded.
     */
    protected open fun clearAdapter() {
        mAdapter.removeAll()
    }

    companion object {
        /**
         * A single ad pool held in the companion and shared by every RoleFragment instance.
         */
        val sharedAds = ArrayList<AdInfo>()
    }
}
