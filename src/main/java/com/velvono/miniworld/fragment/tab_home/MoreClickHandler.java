/*
 * Click handler for MORE rows. It opens a GameListFragment titled by the row's content and picks
 * the data reader from TabHomeFragment by keyword.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import kotlin.text.StringsKt;

import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class MoreClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final MoreClickHandler INSTANCE = new MoreClickHandler();
	MoreClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// 内容匹配“合成”时打开合成列表，否则打开游戏列表
		if (StringsKt.contains(role.getContent(), "合成", false)) {
			// The contains check is case-sensitive (ignoreCase is false), and the keyword may
			// appear anywhere in the content to take this branch.
			FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(
					TabHomeFragment.Companion.getComposeReader(), role.getContent()));
		} else {
			// Any other content, including an empty string, uses the recommend reader.
			FragmentNavigator.INSTANCE.startFragment(GameListFragment.Companion.newInstance(
					TabHomeFragment.Companion.getRecommendReader(), role.getContent()));
		}
		return Unit.INSTANCE;
	}

}
