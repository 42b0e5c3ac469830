/*
 * What a presenter needs from its view: a context and a way to show a message.
 */
package com.velvono.mvp;

import android.content.Context;

import kotlin.Metadata;

@Metadata
public interface MvpView {

    Context getContext();

    void showMessage(String message);
}
