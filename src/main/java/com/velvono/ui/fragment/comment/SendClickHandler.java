/*
 * Click handler for SEND items: it casts the role to CommentInfo and opens that comment's topic
 * page through FragmentNavigator.
 */
package com.velvono.ui.fragment.comment;

import android.content.Context;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

final class SendClickHandler implements Function3<IRole, Context, Integer, Unit> {
    public static final SendClickHandler INSTANCE = new SendClickHandler();

    SendClickHandler() {
    }

    @Override
    public Unit invoke(IRole role, Context ctx, Integer index) {
        // The context and index go unused, and nothing opens unless FragmentNavigator holds a
        // current fragment.
        FragmentNavigator.INSTANCE.startFragment(CommentFragment.FACTORY.newFromComment((CommentInfo) role));
        return Unit.INSTANCE;
    }

}
