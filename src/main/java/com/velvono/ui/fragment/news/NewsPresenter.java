/*
 * Paged presenter for news results. load runs the shared loader on a background thread with the
 * current page index and search key. It then switches to the UI thread to append the rows to the
 * view and call done. The loader lives in a static field, so setLoader swaps the data source for
 * every NewsPresenter at once; it defaults to ToutiaoLoader.
 */
package com.velvono.ui.fragment.news;

import com.velvono.data.info.base.IRole;
import com.velvono.mvp.BasePresenter;
import com.velvono.ui.base.RoleContract;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class NewsPresenter extends BasePresenter<RoleContract.RoleView> {
    public static final Companion Companion = new Companion();
    /**
     * Process-wide: replacing it affects every instance whose background task starts afterwards.
     */
    private static Function2<? super Integer, ? super String, ? extends ArrayList<IRole>> loader = ToutiaoLoader.INSTANCE;
    private String searchKey = "";

    public final String getSearchKey() {
        return searchKey;
    }

    public final void setSearchKey(String str) {
        searchKey = str;
    }

    @Override
    public void load(Function1<? super Boolean, Unit> done) {
        super.load(done);
        class LoadAction extends Lambda implements Function1 {
            LoadAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((AnkoAsyncContext) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(AnkoAsyncContext receiver) {
                // Both arguments are sampled here on the worker thread, so a setSearchKey between
                // load and the start of the task changes what is fetched.
                ArrayList results = NewsPresenter.Companion.getLoader().invoke(NewsPresenter.this.getPageIndex(),
                        NewsPresenter.this.getSearchKey());

                class ResultCallback extends Lambda implements Function1 {
                    ResultCallback() {
                        super(1);
                    }

                    public final void onResult(NewsPresenter it) {
                        RoleContract.RoleView view = NewsPresenter.this.getView();
                        // A detached view drops the results, but done is still called with true.
                        if (view != null) {
                            view.addRoles(results);
                        }
                        done.invoke(true);
                    }

                    @Override
                    public Object invoke(Object p1) {
                        onResult((NewsPresenter) p1);
                        return Unit.INSTANCE;
                    }
                }

                // If the loader throws, neither the rows nor done are delivered; doAsync is passed
                // no exception handler here.
                AsyncKt.uiThread(receiver, new ResultCallback());
            }
        }

        AsyncKt.doAsync(this, null, new LoadAction());
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setLoader(Function2<? super Integer, ? super String, ? extends ArrayList<IRole>> loader) {
            NewsPresenter.loader = loader;
        }

        public final Function2<Integer, String, ArrayList<IRole>> getLoader() {
            return (Function2) NewsPresenter.loader;
        }
    }
}
