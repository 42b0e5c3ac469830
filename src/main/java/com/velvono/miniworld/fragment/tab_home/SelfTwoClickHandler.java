/*
 * Click handler for SELF_2 rows that routes by the row's name. It opens either the Minidou pager,
 * given the app name from AppConfig, or the maps pager.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.text.StringsKt;

import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.fragment.AppConfig;
import com.velvono.miniworld.fragment.maps.MapsViewPagerFragment;
import com.velvono.miniworld.fragment.minidou.MinidouViewPagerFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;


final class SelfTwoClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final SelfTwoClickHandler INSTANCE = new SelfTwoClickHandler();

	SelfTwoClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// 名称匹配“妙不可”时打开迷你豆页面，否则打开地图页面
		if (StringsKt.contains(role.getName(), "妙不可", false))
		{
			// The match is a case-sensitive substring test on getName, not on getContent as in the
			// MORE handler.
			FragmentNavigator.INSTANCE.startFragment(MinidouViewPagerFragment.Companion.newInstance(AppConfig.instance.getAppName()));
		} else {
			// Every other name, including an empty one, opens a new maps pager from its factory.
			FragmentNavigator.INSTANCE.startFragment(MapsViewPagerFragment.factory.createInstance());
		}
		return Unit.INSTANCE;
	}

}
