/*
 * Comment list backed by CommentTopicPresenter, with a banner ad. Factory.newInstance stores key,
 * title and url in the arguments, and onActivityCreated hands those values to the presenter and
 * then starts a refresh. Unlike CommentFragment's Factory, it has no shortcut builders from parser
 * or comment objects.
 */
package com.velvono.ui.fragment.comment;

import android.os.Bundle;

import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class CommentHotFragment extends RoleFragment implements RoleContract.RoleView {

    private static String KEY_ARG = "arg_topic_key";
    private static String TITLE_ARG = "arg_topic_title";
    private static String URL_ARG = "arg_topic_url";
    public static final Factory FACTORY = new Factory();

    /**
     * Created with the fragment and returned from getPresenter, so RoleFragment drives this same
     * instance.
     */
    private CommentTopicPresenter hotPresenter = new CommentTopicPresenter();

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
        return getHotPresenter();
    }

    public CommentTopicPresenter getHotPresenter() {
        return hotPresenter;
    }

    @Override
    public boolean isBannerAdEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments, the presenter keeps its defaults and no refresh is started.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The setters run before startRefresh so the first request sees the topic key and
            // source url.
            getHotPresenter().setTopicTitle(bundle.getString(FACTORY.getTitleArg()));
            getHotPresenter().setTopicKey(bundle.getString(FACTORY.getKeyArg()));
            getHotPresenter().setSourceKey(bundle.getString(FACTORY.getUrlArg()));

            startRefresh();
        }

    }

    /**
     * The private constructor leaves FACTORY as the only instance, and its getters just forward to
     * the static names.
     */
    public static final class Factory {
        private Factory() {
        }

        private String getUrlArg() {
            return CommentHotFragment.getUrlArgName();
        }

        private String getKeyArg() {
            return CommentHotFragment.getKeyArgName();
        }

        private String getTitleArg() {
            return CommentHotFragment.getTitleArgName();
        }

        /**
         * For example, newInstance("k2", "Hot", "u") stores those three strings under
         * arg_topic_key, arg_topic_title and arg_topic_url.
         */
        public final CommentHotFragment newInstance(String key, String title, String url) {
            Bundle bundle = new Bundle();
            bundle.putString(getKeyArg(), key);
            bundle.putString(getTitleArg(), title);
            bundle.putString(getUrlArg(), url);
            CommentHotFragment fragment = new CommentHotFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

    }

}
