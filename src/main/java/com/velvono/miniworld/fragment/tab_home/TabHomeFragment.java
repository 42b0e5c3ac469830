/*
 * Home tab built as a two-page pager that also holds three shared data readers. A static block
 * creates the readers once per class load, marks each as encoded, registers it with QueryReader
 * and keeps it in a static field. The Companion getters and the access methods return those
 * fields. newInstance passes two page titles, and the default fragment factory turns page index 0
 * into the home page and any other index into the favourites page. Back presses are consumed and
 * routed to ExitHelper.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import com.velvono.data.Res;
import com.velvono.data.info.QueryReader;
import com.velvono.data.info.Reader;
import com.velvono.miniworld.foreign.R;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.helper.ExitHelper;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata
public final class TabHomeFragment extends ViewPagerFragment {
    public static final Companion Companion = new Companion(null);
    private static Reader strategyReader;
    private static Reader recommendReader;
    private static Reader composeReader;

    static {
        Reader recommend = new Reader("tu_jian", "", "json/");
        recommend.setMEncoded(true);
        QueryReader.INSTANCE.register(recommend);
        recommendReader = recommend;

        Reader compose = new Reader("he_cheng", "", "json/");
        compose.setMEncoded(true);
        QueryReader.INSTANCE.register(compose);
        composeReader = compose;

        Reader strategy = new Reader("base_strategy", "", "json/");
        strategy.setMEncoded(true);
        QueryReader.INSTANCE.register(strategy);
        strategyReader = strategy;
    }


    /**
     * Default pager factory. setFragmentFactory can replace it per instance.
     */
    private Function1<? super Integer, ? extends SupportFragment> fragmentFactory = FragmentFactory.INSTANCE;

    public static final Reader accessComposeReader() {
        return composeReader;
    }

    public static final Reader accessStrategyReader() {
        return strategyReader;
    }

    public static final Reader accessRecommendReader() {
        return recommendReader;
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) { this(); }

        public final Reader getRecommendReader() {
            return TabHomeFragment.recommendReader;
        }

        public final Reader getComposeReader() {
            return TabHomeFragment.composeReader;
        }

        public final Reader getStrategyReader() {
            return TabHomeFragment.strategyReader;
        }

        public final TabHomeFragment newInstance() {
            TabHomeFragment fragment = new TabHomeFragment();
            Bundle bundle = new Bundle();
            ArrayList<String> titles = new ArrayList<>();
            // Title order must match the factory's indexes: position 0 is the home title and
            // position 1 is the favourites title.
            titles.add(Res.INSTANCE.str(R.string.main_tab_home));
            titles.add(Res.INSTANCE.str(R.string.setting_fav));
            bundle.putStringArrayList(ViewPagerFragment.companion.getArgTitlesKey(), titles);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void setFragmentFactory(Function1<? super Integer, ? extends SupportFragment> fragmentFactory) {
        Intrinsics.checkParameterIsNotNull(fragmentFactory, "<set-?>");
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public Function1<Integer, SupportFragment> getFragmentFactory() {
        // Unchecked cast from the wildcard type the setter accepts to the exact type this getter
        // declares.
        return (Function1<Integer, SupportFragment>) this.fragmentFactory;
    }

    private ExitHelper helper = new ExitHelper();

    @Override
    public boolean onBackPressed() {
        // Returning true marks the press as handled, so default back navigation never runs from
        // here and ExitHelper decides what happens.
        helper.handleExit(this._mActivity);
        return true;
    }
}
