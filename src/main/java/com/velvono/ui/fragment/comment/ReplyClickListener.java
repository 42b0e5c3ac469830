/*
 * Click handler for COMMENT rows that opens a ReplyFragment for the tapped comment, ignoring the
 * context and row position.
 */
package com.velvono.ui.fragment.comment;

import android.content.Context;

import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ReplyClickListener extends Lambda implements Function3 {
    public static final ReplyClickListener INSTANCE = new ReplyClickListener();

    ReplyClickListener() {
        super(3);
    }

    public final void invoke(IRole role, Context context, int position) {
        // Casts without a check, so it works only for roles that are CommentInfo. MinidouFragment
        // registers it for COMMENT rows alone.
        FragmentNavigator.INSTANCE.startFragment(ReplyFragment.Factory.newInstance((CommentInfo) role));
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((IRole) p1, (Context) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
