/*
 * Binds a comment item that holds a publish post. It parses the item's JSON into a
 * PublishItemInfo, shows an optional linked game with its avatar and name, fills one rich block
 * per post block, and shows a 16:9 lead image. Linked game data comes from QueryReader. The post's
 * extension entries are registered there during bind, so later lookups by key can find them. Each
 * block is drawn by a RichBlockDelegate, which reuses child RoleViews across binds and hides the
 * spare ones. Taps on the avatar, role views and images open detail or picture fragments through
 * FragmentNavigator.
 */
package com.velvono.data.info

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.common.log.LogHelper
import com.velvono.res.R
import com.velvono.data.Res
import com.velvono.data.info.adapter.holder.PublishItemHolder
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.glide.ImageLoader
import com.velvono.share.AppConfig
import com.velvono.share.JsonUtils
import com.velvono.share.ShareHelper
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.ui.view.SimpleGridFixView
import java.util.ArrayList

open class PublishListItemHolder : AbsImageViewHolder<CommentInfo> {
    /**
     * These view references are looked up on the first bind and kept for later binds of the
     * recycled item view.
     */
    var mContain: LinearLayout? = null
    var mImagePretty: ImageView? = null
    var mGameItemAvatar: ImageView? = null
    var mGameItemDes: TextView? = null

    override fun bind(element: CommentInfo) {
        super.bind(element)
        // mContain also serves as the "views found" flag, so all four lookups happen together, and
        // only while it is still null.
        if (mContain == null) {
            mContain = itemView.findViewById<View>(R.id.contain_block) as LinearLayout
            mImagePretty = itemView.findViewById<View>(R.id.img_pretty) as ImageView
            mGameItemAvatar = itemView.findViewById<View>(R.id.game_item_avatar) as ImageView
            mGameItemDes = itemView.findViewById<View>(R.id.game_item_des) as TextView
        }
        mDes?.visibility = View.GONE
        mReName?.visibility = View.GONE

        LogHelper.log(element.mJsonData.toString(), AppConfig.logTag())

        // A null mJsonData yields no PublishItemInfo and skips the game, block and image setup
        // below.
        val publishInfo = element.mJsonData?.run { PublishItemInfo().initPublishInfo(this) }
        publishInfo?.let {
            if (it.mGameItemKey.isBlank()) {
                mGameItemAvatar?.visibility = View.GONE
                mGameItemDes?.visibility = View.GONE
            } else {
                // The game JSON is read by key from QueryReader. Its name and cover fill the
                // header, and the same JSON seeds a BaseGameInfo when the avatar is tapped.
                QueryReader.query(it.mGameItemKey).run {
                    mGameItemAvatar?.visibility = View.VISIBLE
                    mGameItemDes?.visibility = View.VISIBLE
                    mGameItemDes?.text = JsonUtils.getString(this, "name")
                    mGameItemAvatar?.let { avatar ->
                        val s = JsonUtils.getString(this, "cover")
                        onLoadAvater(s, avatar)
                        avatar.setOnClickListener {
                            FragmentNavigator.INSTANCE.startFragment(GameDetailViewPagerFragment.newInstance(BaseGameInfo().apply { initJson(this@run) }))
                        }
                    }

                    // The key argument is read from the outer publish info. Inside the loop, `it`
                    // is each array element, which must be a JSONObject or the cast throws.
                    JsonUtils.getJSONArray(this, it.mGameItemExtensionKey).forEach {
                        val json = it as JSONObject
                        QueryReader.register(json)
                    }
                }

            }

            // Each block gets a fresh RichBlockDelegate bound to the view that initBlocks passes
            // in. When that view is null, the delegate inflates its own.
            it.initBlocks(mContain, { info, view ->
                RichBlockDelegate().init(info, itemView.context, view)
            })

            if (it.mImgs.size > 0) {
                mImagePretty?.let { image ->
                    val lp = image.layoutParams
                    lp?.let {
                        // Sizes the image to 90 percent of the display width with a 16:9 height;
                        // for example, a 1080 px display gives 972 by 546 px.
                        lp.width = (Res.displayWidth() * 0.9f).toInt()
                        lp.height = (lp.width * 0.5625f).toInt()

                    }
                    image.visibility = View.VISIBLE
                    // Only the first image URL is shown, and the same URL is passed to
                    // PicturesFragment on tap.
                    val url = it.mImgs.getString(0)
                    onLoadImgs(url, image)
                    image.setOnClickListener {
                        FragmentNavigator.INSTANCE.startFragment(PicturesFragment.newInstance(url))
                    }
                }
            } else {
                mImagePretty?.visibility = View.GONE
            }
        }

        // The item's cover image opens full screen, whether or not the publish data parsed.
        mImgView?.setOnClickListener {
            val pictureFragment = PicturesFragment.newInstance(element.cover)
            FragmentNavigator.INSTANCE.startFragment(pictureFragment)
        }
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.load(url, imageView)
    }

    constructor(view: View) : super(view)

    /**
     * Draws one publish block: a name, an HTML description, and a grid of role views built from
     * item keys looked up in QueryReader.
     */
    class RichBlockDelegate : IBlockDelegate {
        override var mView: View? = null
        var mName: TextView? = null
        var mDesBelowItems: TextView? = null
        var mDesToRightOfName: TextView? = null
        var mContain: AbsoluteLayout? = null
        // Inflates without a parent, so the caller is responsible for attaching the returned view.
        var createView: (Context) -> View = { ctx: Context -> LayoutInflater.from(ctx).inflate(R.layout.item_comment_rich_block, null, false) }

        var mSimpleGridFixView: SimpleGridFixView = SimpleGridFixView()

        // Returns the RoleView at position, adding one through mSimpleGridFixView when the
        // container has fewer children. The cast below expects that addition to land in mContain,
        // and a null mContain throws.
        fun getRoleView(position: Int): PublishItemHolder.RoleView {
            if (mContain != null && position >= mContain!!.childCount) {
                mSimpleGridFixView.addView(PublishItemHolder.RoleView(mContain!!.context))
            }

            (mContain!!.getChildAt(position) as PublishItemHolder.RoleView).let {
                it.visibility = View.VISIBLE
                return it
            }
        }

        fun init(publishBlockInfo: PublishItemInfo.PublishBlockInfo, ctx: Context, view: View?): RichBlockDelegate {
            mView = view
            // A passed-in view is reused; otherwise a new one is inflated. View lookups still run
            // only while mName is null.
            if (mView == null) {
                mView = this.createView(ctx)
            }

            mView?.let {
                if (mName == null) {
                    mName = it.findViewById(R.id.publish_name)
                    mDesBelowItems = it.findViewById(R.id.edit_des)
                    mDesToRightOfName = it.findViewById(R.id.des_only)
                    mContain = it.findViewById(R.id.contain_items)

                    mSimpleGridFixView.bindParent(mContain)

                }

                // With no items, the description sits beside the name and the item container is
                // hidden; otherwise the description moves below the items.
                if (publishBlockInfo.mItems.size == 0) {
                    mDesBelowItems?.visibility = View.GONE
                    mDesToRightOfName?.visibility = View.VISIBLE
                    mContain?.visibility = View.GONE
                } else {
                    mDesBelowItems?.visibility = View.VISIBLE
                    mDesToRightOfName?.visibility = View.GONE
                    mContain?.visibility = View.VISIBLE
                }
                val curActiveDes = if (publishBlockInfo.mItems.size == 0) mDesToRightOfName else mDesBelowItems
                // Tapping copies the raw mDes text, markup included, while the view shows it
                // rendered by Html.fromHtml.
                curActiveDes?.setOnClickListener {
                    publishBlockInfo.mDes.run { ShareHelper.copyToClipboard(this) }
                }
                mName?.text = publishBlockInfo.mName
                curActiveDes?.text = Html.fromHtml(publishBlockInfo.mDes)

            }
            //更新角色
            initContainItems(publishBlockInfo.mItems)
            return this
        }

        fun initContainItems(items: ArrayList<String>) {
            // Captured before the loop, so children added while filling do not extend the hiding
            // pass below.
            val curChildCount = if (mContain == null) 0 else mContain!!.childCount
            val totalCount = items.size
            for (i in 0 until totalCount) {
                val name = items[i]
                val json = QueryReader.query(name)
                getRoleView(i).infalte(JsonInfo().initJson(json)).setOnClickListener {
                    FragmentNavigator.INSTANCE.startFragment(GameDetailViewPagerFragment.newInstance(BaseGameInfo().apply { initJson(json) }))
                }
            }

            // Hides leftover children from an earlier, longer bind; for example, with 5 existing
            // children and 3 items, children 3 and 4 are hidden.
            for (i in totalCount until curChildCount) {
                mContain?.getChildAt(i)?.visibility = View.GONE
            }
        }
    }


}
