/*
 * Base presenter that holds the attached view and a page index. loadFirstPage resets the index to
 * 0, loadNextPage increments it, and both then call load. The base version of load only logs the
 * class name and the index.
 */
package com.velvono.mvp;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.velvono.ui.base.Listenable;
import com.common.log.LogHelper;

@Metadata
public class BasePresenter<V extends MvpView> implements MvpPresenter<V>, Listenable {
   /**
    * Set by attach and cleared by detach, so getView returns null before attach and after detach.
    */
   private V view;
   private int pageIndex;

   public void load(Function1<? super Boolean, Unit> done) {
      Intrinsics.checkParameterIsNotNull(done, "done");
      LogHelper.log(this.getClass().getSimpleName() + " presenter load  " + this.getPageIndex());
   }

   @Override
   public void attach(V view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      this.view = view;
   }

   protected final V getView() {
      return this.view;
   }

   @Override
   public void detach() {
      this.view = null;
   }

   public int getPageIndex() {
      return this.pageIndex;
   }

   public void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   // Starts over from the first page
   @Override
   public void loadFirstPage(Function1<? super Boolean, Unit> done) {
      Intrinsics.checkParameterIsNotNull(done, "done");
      // Reset before load because load reads the index.
      this.setPageIndex(0);
      this.load(done);
   }

   // Loads the next page
   @Override
   public void loadNextPage(Function1<? super Boolean, Unit> done) {
      Intrinsics.checkParameterIsNotNull(done, "done");
      // The index advances first, so a presenter on page 0 loads page 1.
      this.setPageIndex(this.getPageIndex() + 1);
      this.load(done);
   }
}
