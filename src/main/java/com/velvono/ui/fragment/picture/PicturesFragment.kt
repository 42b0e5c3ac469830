package com.velvono.ui.fragment.picture

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.glide.ImageLoader
import com.velvono.ui.base.BaseFragment

/**
 * A full-screen gallery of [urls], swiping from [index]; a tap on a picture closes it. Titles may
 * be fewer than the pictures (a missing title shows only the position).
 */
class PicturesFragment : BaseFragment() {

    private val urls: ArrayList<String>
        get() = arguments?.getStringArrayList(ARG_URLS) ?: ArrayList()
    private val titles: ArrayList<String>
        get() = arguments?.getStringArrayList(ARG_TITLES) ?: ArrayList()
    private val index: Int
        get() = arguments?.getInt(ARG_INDEX) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pictures, container, false)
        val urls = urls
        val pager = view.findViewById<ViewPager>(R.id.pictures_pager)!!
        val label = view.findViewById<TextView>(R.id.pictures_index)!!
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { pop() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                ImageLoader.load(urls[position], image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showLabel(label, position)
            }
        })
        val start = index.coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = start
        showLabel(label, start)
        return view
    }

    private fun showLabel(label: TextView, position: Int) {
        val count = getString(R.string.picture_index, position + 1, urls.size)
        val title = titles.getOrNull(position).orEmpty()
        label.text = if (title.isBlank()) count else "$title  $count"
    }

    companion object {
        private const val ARG_URLS = "arg_urls"
        private const val ARG_TITLES = "arg_titles"
        private const val ARG_INDEX = "arg_index"

        /** One picture. */
        fun newInstance(url: String): PicturesFragment = newInstance(arrayListOf(url), ArrayList(), 0)

        fun newInstance(urls: ArrayList<String>, titles: ArrayList<String>, index: Int): PicturesFragment {
            val fragment = PicturesFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList(ARG_URLS, ArrayList(urls))
                putStringArrayList(ARG_TITLES, ArrayList(titles))
                putInt(ARG_INDEX, index)
            }
            return fragment
        }
    }
}
