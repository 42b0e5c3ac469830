/*
 * Comment list screen for a publish key. On activity creation it teaches the shared item factory
 * how to click, lay out and hold COMMENT rows, and reads the key from its arguments. It points the
 * create button at the publish screen and starts the first refresh. The publish screen receives
 * mHandler, and any message posted to it triggers startRefresh, so the list reloads after
 * publishing. The presenter receives the same key before that refresh.
 */
package com.velvono.ui.fragment.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.foreign.R;
import com.velvono.miniworld.fragment.AppConfig;
import com.velvono.miniworld.fragment.minidou.MinidouViewPagerFragment;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;
import com.velvono.ui.fragment.publish.PublishFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MinidouFragment extends RoleFragment implements RoleContract.RoleView {
    public static final Factory FACTORY = new Factory();
    /**
     * Starts as "mini_dou", but the static block at the end of the class overwrites it with the
     * app name during class initialization, so getTypeKey never returns the literal.
     */
    private static String typeKey = "mini_dou";
    // Handed to the publish screen; any message it posts back reloads the list
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the Looper of the thread that constructed the fragment, because the
            // no-argument Handler binds to that thread.
            startRefresh();
        }
    };
    private PublishCommentsPresenter presenter = new PublishCommentsPresenter();

    public MvpPresenter getBasePresenter() {
        return getPresenter();
    }

    public final Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The three registrations share the COMMENT key and are done before startRefresh below, so
        // the first rows loaded already find their click handler, layout and holder.
        getMFactory().registClick(IRole.TYPE.COMMENT, ReplyClickListener.INSTANCE);
        getMFactory().registLayout(IRole.TYPE.COMMENT, R.layout.item_comment_rich);
        getMFactory().registHolder(IRole.TYPE.COMMENT, CommentHolderFactory.INSTANCE);

        // Mutable holder that PublishClickAction reads at click time. It stays empty when there
        // are no arguments or no string under the type key.
        Ref.ObjectRef publishKeyRef = new Ref.ObjectRef<String>();
        publishKeyRef.element = "";

        Bundle arguments = getArguments();
        if (arguments != null) {
            String value = arguments.getString(FACTORY.getTypeKey());
            publishKeyRef.element = value != null ? value : "";
        }

        FragmentNavigator.INSTANCE.startFragmentViaDelegate(PublishFragment.Companion.newInstance((String) publishKeyRef.element, mHandler));

        class PublishClickAction extends Lambda implements Function1 {
            PublishClickAction() {
                super(1);
            }

            public final void startPublish(View v) {
                FragmentNavigator.INSTANCE.startFragmentViaDelegate(PublishFragment.Companion.newInstance((String) publishKeyRef.element, MinidouFragment.this.getHandler()));
            }

            @Override
            public Object invoke(Object p1) {
                startPublish((View) p1);
                return Unit.INSTANCE;
            }
        }

        // Each create click opens a fresh PublishFragment with the current key and the same
        // handler.
        setCreateClick(new PublishClickAction());

        // Set before startRefresh so the first load already uses the key.
        getPresenter().setMPublishKey((String) publishKeyRef.element);
        startRefresh();
    }

    public PublishCommentsPresenter getPresenter() {
        return presenter;
    }

    public static final class Factory {
        private Factory() {
        }

        public final String getTypeKey() {
            return MinidouFragment.typeKey;
        }

        public final MinidouFragment newInstance(String publishKey) {
            MinidouFragment fragment = new MinidouFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MinidouViewPagerFragment.Companion.getArgKey(), publishKey);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    static {
        typeKey = AppConfig.instance.getAppName();
    }
}
