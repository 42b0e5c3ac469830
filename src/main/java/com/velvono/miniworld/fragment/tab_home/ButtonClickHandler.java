/*
 * Click handler registered for BUTTON rows: it wraps the tapped role in a new ParserInfo and opens
 * a FavAbleFragment for it through the shared FragmentNavigator. The context and position
 * arguments are ignored.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ButtonClickHandler extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit>
{
	public static final ButtonClickHandler INSTANCE = new ButtonClickHandler();
	ButtonClickHandler()
	{
		// Arity 3 matches the three parameters of invoke.
		super(3);
	}
	@Override
	public final Unit invoke(IRole role, Context context, Integer number)
	{
		FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.Companion.newInstance(new ParserInfo().init(role)));
		return Unit.INSTANCE;
	}
}
