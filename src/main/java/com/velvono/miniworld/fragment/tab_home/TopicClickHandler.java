/*
 * Click handler for TOPIC rows that opens the news pager for the topic key carried by the tapped
 * row.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.helper.FragmentNavigator;
import com.velvono.ui.fragment.news.NewsViewPagerFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class TopicClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final TopicClickHandler INSTANCE = new TopicClickHandler();
	TopicClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// The cast requires TOPIC roles to be CommentInfo, and only the topic key is passed on.
		FragmentNavigator.INSTANCE.startFragment(NewsViewPagerFragment.Companion.newInstance(((CommentInfo) role).getTopicKey()));
		return Unit.INSTANCE;
	}

}
