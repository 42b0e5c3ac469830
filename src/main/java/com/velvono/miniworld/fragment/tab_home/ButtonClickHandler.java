package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for BUTTON rows.
 */
final class ButtonClickHandler extends Lambda implements Function3<IRole, Context, Integer, Unit>
{
	public static final ButtonClickHandler INSTANCE = new ButtonClickHandler();
	ButtonClickHandler()
	{
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		// There is no cast here, so any role is wrapped in a fresh ParserInfo and shown in a
		// FavAbleFragment.
		FragmentNavigator.ROUTER.startFragment(FavAbleFragment.Companion.newInstanceWithDefaults(FavAbleFragment.companion, new ParserInfo().init(role), null, 2, null));
		return Unit.INSTANCE;
	}
}
