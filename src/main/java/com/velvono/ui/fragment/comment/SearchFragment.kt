/*
 * Provides a search screen. The input bar sends a term to search, which records it in history,
 * reloads the history list, runs a callback and stores the term as the last key. History rows show
 * a delete icon and run a search when tapped. Result rows show content and a praise count, and
 * tapping one praises it before searching its text. The callback lives in the companion, so it is
 * shared by every instance, and newInstance replaces it. The last key is kept in
 * GlobeSetting.BOOK_DELETE_ABLE and is shown again in the input the next time the screen is built.
 */
package com.velvono.ui.fragment.comment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.MvpPresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.fragment.news.NewsFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class SearchFragment : RoleFragment(), RoleContract.RoleView {
    val searchPresenter = SearchPresenter()

    override fun getPresenter(): MvpPresenter<*> = searchPresenter

    /**
     * Order: the presenter gets the term before loadHistory reloads the list. Only then do the
     * callback (by default, opening the news list) and saveKey run.
     */
    fun search(searchContent: String) {
        searchPresenter.setSearchContent(searchContent)
        loadHistory()
        searchCallback.invoke(searchContent)
        saveKey(searchContent)
    }

    /**
     * Clears the adapter first, so rows from the presenter's load are not appended to the old
     * ones.
     */
    fun loadHistory() {
        clearAdapter()
        searchPresenter.load { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty key. The same value is set as both the search key
        // and the default key.
        val searchKey = arguments?.getString(ARG_KEY) ?: ""
        searchPresenter.setSearchKey(searchKey)
        searchPresenter.setDefaultKey(searchKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachSwipeBack(super.onCreateView(inflater, container, savedInstanceState))
    }

    override val spanCount: Int
        get() = mSpanCount

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarDelegate().bind(view.findViewById<View>(R.id.sub_toolbar) as ToolbarHint)
                .title(Res.str(R.string.btn_search))
                .initBackAbleToolbar(this);
    }

    /**
     * Hides the keyboard before the fragment loses its activity.
     */
    override fun onDetach() {
        hideSoftInput()
        super.onDetach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mFactory.apply {
            registLayout(IRole.TYPE.SEARCH, R.layout.item_search)
            registHolder(IRole.TYPE.SEARCH) { SearchResultHolder(it) as AbsViewHolder<IRole> }
            // A CommentInfo row is praised for its topicKey and comment_id, and then its content
            // is searched. Other IRole rows are only searched.
            registClick(IRole.TYPE.SEARCH) { role: IRole, _: Context, _: Int ->
                (role as? CommentInfo)?.apply {
                    CommentAPI.postPrise(this.topicKey, this.comment_id, true)
                }
                search(role.content)
            }

            registLayout(IRole.TYPE.SEARCH_HISTORY, R.layout.item_search)
            registHolder(IRole.TYPE.SEARCH_HISTORY) { v ->
                SearchHistoryHolder(v) as AbsViewHolder<IRole>
            }
            registClick(IRole.TYPE.SEARCH_HISTORY) { role: IRole, _: Context, _: Int ->
                search(role.content)
            }
        }

        startRefresh()
        // Puts the last searched key back into the input when one was saved and is not blank.
        val save = readSavedKey()
        if (save.isNotBlank()) {
            mSendMsgUtil.setInputText(save)
        }

        mSendMsgUtil.apply {
            setAddImageView(null)
            setSendButton(mSend, Res.str(R.string.btn_search))
            initInputBar()
            // Sending saves the term to history, runs search and hides the input bar. The URL list
            // is ignored.
            setOnSend { content, urlList ->
                searchPresenter.saveHistory(content)
                search(content)
                hideInput()
            }
            showKeyboard()
            selectAll()
        }
    }

    companion object Factory {
        private var ARG_KEY = "arg_search"

        // Opens the news list for the key, prefixed with the game's search key when missing
        private val searchAction: (searchKey : String) -> Unit = { searchKey ->
            val gameSearchKey = GlobeSetting.gameSearchKey
            val key = if (searchKey.contains(gameSearchKey)) searchKey else "$gameSearchKey $searchKey"
            FragmentNavigator.INSTANCE.startFragment(NewsFragment.FACTORY.newInstance(key))
            Unit
        }

        /**
         * One slot for the whole class. Each newInstance call overwrites it, even when the default
         * is used, so the latest call decides what every SearchFragment's search invokes.
         */
        private var searchCallback: (searchKey : String) -> Unit = searchAction

        /**
         * The default key is RequestCode.TOPIC_SEARCH_KEY, and the default callback is
         * searchAction.
         */
        fun newInstance(searchKey: String = RequestCode.TOPIC_SEARCH_KEY,
                        callback: (searchKey : String) -> Unit = searchAction): SearchFragment {
            val args = Bundle()
            args.putString(ARG_KEY, searchKey)

            val fragment = SearchFragment()
            fragment.arguments = args
            searchCallback = callback
            return fragment
        }

        /**
         * Stores only the most recent term under one fixed key, so each search replaces the
         * previous one.
         */
        fun saveKey(keyWord: String) {
            GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", keyWord)
        }

        fun readSavedKey(defaultValue: String = ""): String {
            return GlobeSetting.BOOK_DELETE_ABLE.read("searh_key", defaultValue) as String
        }
    }

    /**
     * Inner class because the delete click needs the fragment's searchPresenter and loadHistory.
     */
    inner class SearchHistoryHolder(view: View) : AbsViewHolder<Any>(view) {
        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
        }

        override fun bind(element: Any) {
            bindHistory(element as SearchPresenter.SearchKeyItem)
        }

        fun bindHistory(item: SearchPresenter.SearchKeyItem) {
            // Looks up the views only when mName is still null, so a reused holder skips the
            // findViewById calls.
            mName ?: let {
                mName = itemView.findViewById(R.id.name)
                mImgView = itemView.findViewById(R.id.img)
                mPriseCount = itemView.findViewById(R.id.praise)
            }
            mPriseCount?.visibility = View.GONE
            mImgView?.apply {
                mName?.text = item.content
                visibility = View.VISIBLE
                // Deletes this entry from history, then rebuilds the whole list.
                setOnClickListener {
                    searchPresenter.deleteHistory(item.content)
                    loadHistory()
                }
                setImageDrawable(Res.drawable(R.drawable.ic_delete, R.color.colorActive))
            }
        }
    }

    /**
     * Nested rather than inner: it only fills the name and praise views and needs nothing from the
     * fragment.
     */
    class SearchResultHolder(view: View) : AbsViewHolder<CommentInfo>(view) {
        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
        }

        override fun bind(element: CommentInfo) {
            // Finds the views only on the first bind; later binds reuse them.
            mName ?: let {
                mName = itemView.findViewById(R.id.name)
                mPriseCount = itemView.findViewById(R.id.praise)
            }
            mName?.text = element.content
            mPriseCount?.text = element.praiseCount
        }

    }

    private val mSpanCount = 24;
}
