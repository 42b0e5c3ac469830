/*
 * Click handler for topic rows: routes by the role's name to a MiniNewsFragment for a fixed
 * article category. If both name checks fail, it opens a NewsViewPagerFragment for the role's
 * topic key instead, always through FragmentNavigator.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.spider.MiniWorldSpider;
import com.velvono.ui.fragment.comment.MiniNewsFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;
import com.velvono.ui.fragment.news.NewsViewPagerFragment;

@Metadata
final class TopicClick extends Lambda implements Function3 {
    public static final TopicClick INSTANCE = new TopicClick();

    TopicClick() {
        super(3);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts and unboxes the untyped arguments, so a null position throws.
        invoke((IRole) obj, (Context) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(IRole role, Context context, int i) {
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The checks run in order and are case-sensitive, so a name containing both 问答 and 攻略
        // opens the WENDA category.
        if (StringsKt.contains(role.getName(), "问答", false)) {
            FragmentNavigator.INSTANCE.startFragment(MiniNewsFragment.Factory.newInstance(MiniWorldSpider.ArticleCategory.WENDA));
        } else if (StringsKt.contains(role.getName(), "攻略", false)) {
            FragmentNavigator.INSTANCE.startFragment(MiniNewsFragment.Factory.newInstance(MiniWorldSpider.ArticleCategory.STRATEGY));
        } else {
            // This fallback requires the role to be a CommentInfo, since any other IRole throws a
            // ClassCastException here.
            FragmentNavigator.INSTANCE.startFragment(NewsViewPagerFragment.Companion.newInstance(((CommentInfo) role).getTopicKey()));
        }
    }
}
