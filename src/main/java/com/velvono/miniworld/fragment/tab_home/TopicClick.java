package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import b.e.a.d;
import b.e.b.j;
import b.e.b.k;
import b.g_2;
import b.i.m;
import b.o;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.ui.fragment.comment.MiniNewsFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;
import com.velvono.ui.fragment.news.NewsViewPagerFragment;

/**
 * Routes a tapped TOPIC row to a news page chosen by the row's name.
 */
@g_2
final class TopicClick extends k implements d {
    public static final TopicClick INSTANCE = new TopicClick();

    TopicClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Throws ClassCastException unless the arguments are an IRole, a Context and a Number.
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return o.ajH;
    }

    public final void invoke(IRole role, Context context, int i) {
        j.d(role, "role");
        j.d(context, "context");
        // The checks run in order, so a name that matches both literals opens the WENDA category.
        if (m.a((CharSequence) role.getName(), (CharSequence) "问答", false, 2, (Object) null)) {
            FragmentNavigator.INSTANCE.startFragment(MiniNewsFragment.Companion.newInstance(MiniWorldSpider.ArticleCategory.WENDA));
        } else if (m.a((CharSequence) role.getName(), (CharSequence) "攻略", false, 2, (Object) null)) {
            FragmentNavigator.INSTANCE.startFragment(MiniNewsFragment.Companion.newInstance(MiniWorldSpider.ArticleCategory.STRATEGY));
        } else {
            // Any name matching neither literal needs a CommentInfo role, or this cast throws.
            FragmentNavigator.INSTANCE.startFragment(NewsViewPagerFragment.Companion.newInstance(((CommentInfo) role).getTopicKey()));
        }
    }
}
