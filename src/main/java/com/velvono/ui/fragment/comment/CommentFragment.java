/*
 * Comment list for one topic. Factory puts the key, title and url into the arguments under the
 * names the static getters return. onActivityCreated copies them into the CommentListPresenter and
 * starts a refresh, and getPresenter hands that presenter to RoleFragment. newFromParser and
 * newFromComment fill in only the topic key.
 */
package com.velvono.ui.fragment.comment;

import android.os.Bundle;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.ParserInfo;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class CommentFragment extends RoleFragment implements RoleContract.RoleView {

    /**
     * These argument names are the same strings CommentHotFragment uses, and Factory reads them
     * through the static getters.
     */
    private static String KEY_ARG = "arg_topic_key";
    private static String TITLE_ARG = "arg_topic_title";
    private static String URL_ARG = "arg_topic_url";
    public static final Factory FACTORY = new Factory();

    /**
     * Each fragment instance creates its own presenter, so topic state is never shared between
     * pages.
     */
    private CommentListPresenter topicSource = new CommentListPresenter();

    public static String getUrlArgName() {
        return URL_ARG;
    }

    public static String getKeyArgName() {
        return KEY_ARG;
    }

    public static String getTitleArgName() {
        return TITLE_ARG;
    }

    @Override
    public MvpPresenter getPresenter() {
        return getTopicSource();
    }

    public CommentListPresenter getTopicSource() {
        return topicSource;
    }

    @Override
    public boolean isBannerAdEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment built without arguments, bypassing Factory, leaves the presenter unset and
        // never starts a refresh.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // All three values are set before startRefresh, so the first load already uses this
            // topic's key. A missing entry gives null.
            getTopicSource().setTopicTitle(bundle.getString(FACTORY.getTitleArg()));
            getTopicSource().setTopicKey(bundle.getString(FACTORY.getKeyArg()));
            getTopicSource().setSourceKey(bundle.getString(FACTORY.getUrlArg()));

            startRefresh();
        }
    }

    /**
     * The constructor is private, so FACTORY is the only instance; its private getters just
     * forward to the static argument names.
     */
    public static final class Factory {
        private Factory() {
        }

        private String getUrlArg() {
            return CommentFragment.getUrlArgName();
        }

        private String getKeyArg() {
            return CommentFragment.getKeyArgName();
        }

        private String getTitleArg() {
            return CommentFragment.getTitleArgName();
        }

        public final CommentFragment newFromParser(ParserInfo parser) {
            // Title and url are passed as empty strings, not null, so the presenter receives ""
            // for both.
            return newInstance(parser.getTopicKey(), "", "");
        }

        public final CommentFragment newFromComment(CommentInfo comment) {
            return newInstance(comment.getTopicKey(), "", "");
        }

        /**
         * For example, newInstance("k1", "T", "") stores "k1" under arg_topic_key, "T" under
         * arg_topic_title and "" under arg_topic_url.
         */
        public final CommentFragment newInstance(String key, String title, String url) {
            Bundle bundle = new Bundle();
            bundle.putString(getKeyArg(), key);
            bundle.putString(getTitleArg(), title);
            bundle.putString(getUrlArg(), url);
            CommentFragment fragment = new CommentFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
