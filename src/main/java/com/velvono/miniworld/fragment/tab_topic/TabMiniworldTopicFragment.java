/*
 * Hosts a single-tab pager for topics. Factory.createInstance stores a one-element title list,
 * holding the chat title string, under ViewPagerFragment's title key. The fragment keeps its page
 * factory in its own field, which starts as MiniWorldTopicCreator.INSTANCE so each page is a
 * MiniWorldTopicFragment; setFragmentFactory replaces it. Back presses go to an ExitHelper and are
 * reported as handled.
 */
package com.velvono.miniworld.fragment.tab_topic;

import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.velvono.data.Res;
import com.velvono.miniworld.foreign.R;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.helper.ExitHelper;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata
public final class TabMiniworldTopicFragment extends ViewPagerFragment {
    public static final TabMiniworldTopicFragment.Factory FACTORY = new TabMiniworldTopicFragment.Factory(null);
    /**
     * The default creator ignores the position it is given.
     */
    private Function1<? super Integer, ? extends SupportFragment> pageCreator = MiniWorldTopicCreator.INSTANCE;
    private ExitHelper helper = new ExitHelper();

    @Override
    public void setFragmentFactory(Function1<? super Integer, ? extends SupportFragment> pageCreator) {
        // Null is rejected before the stored creator is replaced.
        Intrinsics.checkParameterIsNotNull(pageCreator, "<set-?>");
        this.pageCreator = pageCreator;
    }

    @Override
    public Function1<Integer, SupportFragment> getFragmentFactory() {
        return (Function1<Integer, SupportFragment>) this.pageCreator;
    }

    @Metadata
    public static final class Factory {
        public final TabMiniworldTopicFragment createInstance() {
            TabMiniworldTopicFragment fragment = new TabMiniworldTopicFragment();
            Bundle args = new Bundle();
            String key = ViewPagerFragment.companion.getArgTitlesKey();
            ArrayList<String> titles = new ArrayList<>();
            titles.add(Res.INSTANCE.str(R.string.title_chat));
            args.putStringArrayList(key, titles);
            fragment.setArguments(args);
            return fragment;
        }

        private Factory() {

        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The exit helper decides what to do with the host activity; returning true marks the
        // press as handled.
        helper.handleExit(this._mActivity);
        return true;
    }
}
