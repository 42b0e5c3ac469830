/*
 * Fetches one page of articles or videos for the current category. load hands a task to Anko's
 * doAsync, and the task calls MiniWorldSpider on a background thread. uiThread then brings the
 * list back to the main thread, where it goes to the view and done(true) is called. The category
 * field is written from the caller's thread and read by the task.
 */
package com.velvono.ui.fragment.comment;

import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.mvp.BasePresenter;
import com.velvono.ui.base.RoleContract;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Loads one article category per page. It starts on STRATEGY.
 */
public final class MiniNewsPresenter extends BasePresenter<RoleContract.RoleView> {
    private MiniWorldSpider.ArticleCategory category;

    public MiniNewsPresenter() {
        category = MiniWorldSpider.ArticleCategory.STRATEGY;
    }

    /**
     * Takes effect on the next load, because the category is read inside the background task.
     */
    public final void setContentType(MiniWorldSpider.ArticleCategory category) {
        this.category = category;
    }

    public final MiniWorldSpider.ArticleCategory getContentType() {
        return this.category;
    }

    @Override
    public void load(Function1<? super Boolean, Unit> done) {
        super.load(done);
        // A local class extending Kotlin's Lambda and Function1 acts as a one-argument Kotlin
        // lambda so doAsync can take it; super(1) gives the arity.
        class LoadArticlesAction extends Lambda implements Function1 {
            LoadArticlesAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                // The generic invoke casts its argument and returns Unit.INSTANCE, the Kotlin
                // result of a function with no value.
                invoke((AnkoAsyncContext) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(AnkoAsyncContext receiver) {
                ArrayList results;

                // Read once per load, so a change during a load applies from the next page.
                final MiniWorldSpider.ArticleCategory category = MiniNewsPresenter.this.getContentType();
                // A null category throws NullPointerException here on the background thread,
                // before any branch is reached.
                switch (category) {
                    case WENDA:
                        // The search text is always empty here and in STRATEGY; VIDEO takes none.
                        results = new MiniWorldSpider().load(MiniNewsPresenter.this.getPageIndex(), "");
                        break;
                    case STRATEGY:
                        results = new MiniWorldSpider().loadStrategyArticles(MiniNewsPresenter.this.getPageIndex(), "");
                        break;
                    case VIDEO:
                        results = new MiniWorldSpider().loadVideos(MiniNewsPresenter.this.getPageIndex());
                        break;
                    default:
                        // Reached only by a category that has no branch above.
                        throw new NoWhenBranchMatchedException();
                }

                class ResultCallback extends Lambda implements Function1 {
                    ResultCallback() {
                        super(1);
                    }

                    public final void onResult(MiniNewsPresenter it) {
                        RoleContract.RoleView view = MiniNewsPresenter.this.getView();
                        if (view != null) {
                            // results is assigned exactly once in each branch, which makes it
                            // effectively final and lets this nested class capture it.
                            view.addRoles(results);
                        }
                        // done(true) runs even if the view has detached and the results are
                        // dropped.
                        done.invoke(true);
                    }

                    @Override
                    public Object invoke(Object p1) {
                        onResult((MiniNewsPresenter) p1);
                        return Unit.INSTANCE;
                    }
                }

                // Anko runs this callback only while the presenter is still reachable through its
                // weak reference; otherwise neither addRoles nor done runs.
                AsyncKt.uiThread(receiver, new ResultCallback());
            }
        }

        // No exception handler is given, so a throw inside the task ends it without reaching
        // uiThread, and done is not invoked.
        AsyncKt.doAsync(this, null, new LoadArticlesAction());
    }

}
