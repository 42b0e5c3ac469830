/*
 * Switches among three tabs by index: news, home and topics. Each case looks up an already added
 * tab fragment by its class and passes a provider that builds a new one. The factory preloads tab
 * index 1 in the arguments, so the fragment opens on the home tab.
 */
package com.velvono.miniworld;

import android.os.Bundle;

import com.velvono.miniworld.fragment.tab_home.TabHomeFragment;
import com.velvono.miniworld.fragment.tab_news.TabNewsFragment;
import com.velvono.ui.fragment.BaseMainFragment;
import com.velvono.miniworld.fragment.tab_topic.TabMiniworldTopicFragment;

/**
 * 主Fragment, 负责切换各个Tab页
 */
public final class MainFragment extends BaseMainFragment {
    public static final Factory factory = new Factory();
    
    public static final class Factory {
        private Factory() {
        }

        public final MainFragment createInstance() {
            MainFragment mainFragment = new MainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(BaseMainFragment.Companion.getTabIndexKey(), 1);
            mainFragment.setArguments(bundle);
            return mainFragment;
        }
    }

    @Override
    public void showTab(int index) {
        // An index other than 0, 1 or 2 matches no case, and nothing is shown.
        switch (index) {
            case 0:
                showTabFragment(findTabFragment(TabNewsFragment.class), NewsTabProvider.INSTANCE);
                return;
            case 1:
                showTabFragment(findTabFragment(TabHomeFragment.class), HomeTabProvider.INSTANCE);
                return;
            case 2:
                showTabFragment(findTabFragment(TabMiniworldTopicFragment.class), TopicTabProvider.INSTANCE);
                return;
        }
    }
}
