/*
 * News list screen. The search text passed to Factory.newInstance is stored in the fragment's
 * arguments and read back on activity creation. It is then given to NewsPresenter, and a refresh
 * loads the first results through that presenter.
 */
package com.velvono.ui.fragment.news;

import android.os.Bundle;

import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class NewsFragment extends RoleFragment implements RoleContract.RoleView {
    public static final Factory FACTORY = new Factory();
    private static String searchArgKey = "arg_search";
    private NewsPresenter newsPresenter = new NewsPresenter();

    public MvpPresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewsPresenter presenter = getPresenter();
        // Falls back to an empty search when the arguments are missing or hold no string under the
        // key, so setSearchKey never receives null from here.
        String value = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            String search = arguments.getString(FACTORY.getArgKeyName());
            if (search != null) {
                value = search;
            }
        }
        presenter.setSearchKey(value);
        startRefresh();
    }

    public NewsPresenter getPresenter() {
        return newsPresenter;
    }

    public static final class Factory {
        private Factory() {
        }

        private final String getArgKeyName() {
            return NewsFragment.searchArgKey;
        }

        public final NewsFragment newInstance(String search) {
            Bundle bundle = new Bundle();
            // Uses the same private key getter that onActivityCreated reads with, so the write and
            // the read stay paired.
            bundle.putString(NewsFragment.FACTORY.getArgKeyName(), search);
            NewsFragment fragment = new NewsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
