/*
 * Contract for presenters that attach to a view and detach from it.
 */
package com.velvono.mvp;

import kotlin.Metadata;

@Metadata
public interface MvpPresenter<V extends MvpView> {
   void attach(V view);

   void detach();
}
