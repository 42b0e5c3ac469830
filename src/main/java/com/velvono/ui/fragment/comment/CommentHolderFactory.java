/*
 * Singleton function registered by MinidouFragment for IRole.TYPE.COMMENT rows; each call wraps
 * the given item view in a new CommentItemHolder.
 */
package com.velvono.ui.fragment.comment;

import android.view.View;

import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.miniworld.comment.CommentItemHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CommentHolderFactory extends Lambda implements Function1 {
    public static final CommentHolderFactory INSTANCE = new CommentHolderFactory();

    CommentHolderFactory() {
        super(1);
    }

    public final AbsViewHolder invoke(View it) {
        return new CommentItemHolder(it);
    }

    @Override
    public Object invoke(Object p1) {
        // Untyped Function1 entry point; an argument that is not a View throws ClassCastException.
        return invoke((View) p1);
    }
}
