/*
 * Presenter that feeds stored favorites to a role list. load starts a background task through
 * Anko's doAsync and builds the list off the UI thread. It then switches back with uiThread to
 * hand the list to the view and report completion through the caller's done callback. Only page 0
 * carries data, and the page index comes from BasePresenter.
 */
package com.velvono.ui.fragment.comment;

import com.velvono.data.info.FavoriteMgr;
import com.velvono.mvp.BasePresenter;
import com.velvono.ui.base.RoleContract;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class FavoritePresenter extends BasePresenter<RoleContract.RoleView> {

    @Override
    public void load(Function1<? super Boolean, Unit> done) {
        super.load(done);
        class LoadFavoritesAction extends Lambda implements Function1 {
            LoadFavoritesAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                invoke((AnkoAsyncContext) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(AnkoAsyncContext receiver) {
                // Holder shared with the nested ResultCallback, which reads this same list later
                // on the UI thread.
                Ref.ObjectRef favorites = new Ref.ObjectRef();
                favorites.element = new ArrayList();

                // Page 0 gets the whole favorites set in one go. Any later page yields an empty
                // list, so later pages add no rows.
                if (FavoritePresenter.this.getPageIndex() == 0) {
                    ((ArrayList) favorites.element).addAll(FavoriteMgr.INSTANCE.getFavoriteAsIRole());
                }

                class ResultCallback extends Lambda implements Function1 {
                    ResultCallback() {
                        super(1);
                    }

                    public final void onResult(FavoritePresenter it) {
                        RoleContract.RoleView view = FavoritePresenter.this.getView();
                        if (view != null) {
                            view.addRoles((ArrayList) favorites.element);
                        }
                        // Reported as success whether or not the view is still attached, so the
                        // done callback always runs once the task reaches the UI thread.
                        done.invoke(true);
                    }

                    @Override
                    public Object invoke(Object p1) {
                        onResult((FavoritePresenter) p1);
                        return Unit.INSTANCE;
                    }
                }

                AsyncKt.uiThread(receiver, new ResultCallback());
            }
        }

        AsyncKt.doAsync(this, null, new LoadFavoritesAction());
    }
}
