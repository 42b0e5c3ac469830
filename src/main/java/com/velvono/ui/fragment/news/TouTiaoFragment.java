/*
 * News list screen that fetches from ToutiaoSpider directly through its own inner presenter, not
 * the shared NewsPresenter loader. The search text travels through the fragment arguments and is
 * copied into TouTiaoPresenter on activity creation. startRefresh then drives load. Each load
 * builds a new spider on a background thread and fetches one page for the current index and key.
 * It then appends the rows to the view on the UI thread before calling done.
 */
package com.velvono.ui.fragment.news;

import android.os.Bundle;

import com.velvono.data.spider.ToutiaoSpider;
import com.velvono.mvp.BasePresenter;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * News fragment backed by {@link com.velvono.data.spider.ToutiaoSpider}.
 */
public final class TouTiaoFragment extends RoleFragment implements RoleContract.RoleView {
    public static final Factory FACTORY = new Factory();
    /**
     * Same key string as NewsFragment uses, kept per class and read only through Factory.
     */
    private static String searchArgKey = "arg_search";
    /**
     * Created with the fragment; as an inner-class instance it holds a reference to this fragment.
     */
    private TouTiaoPresenter touTiaoPresenter = new TouTiaoPresenter();

    public MvpPresenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TouTiaoPresenter presenter = getPresenter();
        // Empty search when there are no arguments or no string under the key, so the presenter
        // never holds null from this path.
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

    public TouTiaoPresenter getPresenter() {
        return touTiaoPresenter;
    }

    /**
     * Non-static inner class, so it can only be created through a TouTiaoFragment instance.
     */
    public final class TouTiaoPresenter extends BasePresenter<RoleContract.RoleView> {
        private String searchKey = "";

        public final String getSearchKey() {
            return searchKey;
        }

        public final void setSearchKey(String str) {
            this.searchKey = str;
        }

        @Override
        public void load(Function1<? super Boolean, Unit> done) {
            super.load(done);
            class LoadSearchAction extends Lambda implements Function1 {
                LoadSearchAction() {
                    super(1);
                }

                @Override
                public Object invoke(Object p1) {
                    invoke((AnkoAsyncContext) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(AnkoAsyncContext receiver) {
                    // Runs on the background thread. The page index and key are read when the task
                    // starts, not when load is called.
                    ArrayList results = new ToutiaoSpider().load(TouTiaoPresenter.this.getPageIndex(), TouTiaoPresenter.this.getSearchKey());

                    class ResultCallback extends Lambda implements Function1 {
                        ResultCallback() {
                            super(1);
                        }

                        public final void onResult(TouTiaoPresenter it) {
                            RoleContract.RoleView view = TouTiaoPresenter.this.getView();
                            // If the view has detached, the rows are dropped but done still
                            // reports true.
                            if (view != null) {
                                view.addRoles(results);
                            }
                            done.invoke(true);
                        }

                        @Override
                        public Object invoke(Object p1) {
                            onResult((TouTiaoPresenter) p1);
                            return Unit.INSTANCE;
                        }
                    }

                    // Anko's uiThread runs this on the main thread. A throw in the spider call
                    // above skips it, so done never runs.
                    AsyncKt.uiThread(receiver, new ResultCallback());
                }
            }

            // The presenter itself is the async receiver, which is why onResult receives a
            // TouTiaoPresenter.
            AsyncKt.doAsync(this, null, new LoadSearchAction());
        }
    }

    public static final class Factory {
        private Factory() {
        }

        private final String getArgKeyName() {
            return TouTiaoFragment.searchArgKey;
        }

        public final TouTiaoFragment newInstance(String search) {
            Bundle bundle = new Bundle();
            // A null search is stored as is and later read back as an empty key.
            bundle.putString(TouTiaoFragment.FACTORY.getArgKeyName(), search);
            TouTiaoFragment fragment = new TouTiaoFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
