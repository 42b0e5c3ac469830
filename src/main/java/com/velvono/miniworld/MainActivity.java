/*
 * Hosts the app's root fragment and, on creation, writes app-wide settings into shared companion
 * objects: the loader used for news search and the key used for stored topics.
 */
package com.velvono.miniworld;

import android.os.Bundle;

import com.velvono.ui.BaseActivity;
import com.velvono.ui.fragment.news.NewsPresenter;
import com.velvono.ui.fragment.tab_topic.TopicHelper;

import me.yokeyword.fragmentation.SupportFragment;

public final class MainActivity extends BaseActivity {

    @Override
    public SupportFragment createRootFragment() {
        // The root is a MainFragment whose arguments already select tab index 1, the home tab.
        return MainFragment.factory.createInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsPresenter.Companion.setLoader(SearchLoader.INSTANCE);
        TopicHelper.Companion.setTopicsKey("topics_v1");
    }
}
