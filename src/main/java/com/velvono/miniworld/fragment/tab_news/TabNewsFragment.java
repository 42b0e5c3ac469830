/*
 * Shows a four-tab news pager whose pages are built on demand. Factory.createInstance stores the
 * tab titles in the arguments under ViewPagerFragment's title key. onCreate installs a PageCreator
 * that turns a tab position into a page. Positions 0 and 1 get their own fragments, and later
 * positions read the stored titles back to open a TouTiaoFragment for that title. Back presses go
 * to an ExitHelper and are always reported as handled.
 */
package com.velvono.miniworld.fragment.tab_news;

import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.miniworld.fragment.tab_home.NewsHomeFragment;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.comment.MiniNewsFragment;
import com.velvono.ui.fragment.helper.ExitHelper;
import com.velvono.ui.fragment.news.TouTiaoFragment;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata
public class TabNewsFragment extends ViewPagerFragment {
    @Override
    public boolean onBackPressed() {
        // The press is handed to the exit helper with the host activity, and returning true marks
        // it as handled.
        helper.handleExit(this._mActivity);
        return true;
    }

    /**
     * Shared factory; the constructor that takes a marker only forwards to the private one, so
     * passing null is fine.
     */
    public static final TabNewsFragment.Factory FACTORY = new TabNewsFragment.Factory(null);
    private ExitHelper helper = new ExitHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed right after super.onCreate, so tab positions map to this fragment's own pages.
        setFragmentFactory(new PageCreator());
    }

    @Metadata
    public static final class Factory {
        /**
         * Builds the fragment with a fresh argument Bundle that holds the title list. The order in
         * which titles are added fixes the tab order, so the title at index 2 is the one position
         * 2 uses.
         */
        public final TabNewsFragment createInstance() {
            TabNewsFragment fragment = new TabNewsFragment();
            fragment.setArguments(new Bundle());
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }

            String key = ViewPagerFragment.companion.getArgTitlesKey();
            ArrayList<String> titles = new ArrayList<>();
            titles.add("资讯");
            titles.add("推荐视频");
            titles.add("动图");
            titles.add("搞笑");
            arguments.putStringArrayList(key, titles);
            return fragment;
        }

        private Factory() {

        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    // Builds the page for a tab position; positions past the fixed tabs use their title as the news channel
    @Metadata
    final class PageCreator extends Lambda implements Function1 {
        /**
         * Precondition: pos must be below the number of stored titles. For example, pos 3 reads
         * titles.get(3), the fourth title added in createInstance, and passes it to
         * TouTiaoFragment.FACTORY.newInstance.
         */
        public final SupportFragment createPage(int pos) {
            SupportFragment page;
            switch (pos) {
                case 0:
                    page = NewsHomeFragment.Companion.newInstance();
                    break;
                case 1:
                    page = MiniNewsFragment.Factory.newInstance(MiniWorldSpider.ArticleCategory.VIDEO);
                    break;
                default:
                    Bundle arguments = getArguments();
                    ArrayList<String> titles;
                    if (arguments != null) {
                        titles = arguments.getStringArrayList(ViewPagerFragment.companion.getArgTitlesKey());
                    } else {
                        titles = null;
                    }

                    // If the arguments or the title list are missing, a NullPointerException is
                    // thrown here rather than later.
                    if (titles == null) {
                        Intrinsics.throwNpe();
                    }

                    String title = titles.get(pos);
                    page = TouTiaoFragment.FACTORY.newInstance(title);
            }

            return page;
        }

        @Override
        public Object invoke(Object pos) {
            // Function1 entry point: it unboxes the position and delegates to createPage.
            return createPage(((Number) pos).intValue());
        }

        PageCreator() {
            // The Kotlin Lambda base takes arity 1, one position argument.
            super(1);
        }
    }
}
