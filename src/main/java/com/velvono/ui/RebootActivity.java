/*
 * Restarts an activity by passing through this one. Factory.reboot sets a static rebooting flag,
 * starts RebootActivity with CLEAR_TOP and the caller's class in the "target" extra, then finishes
 * the caller. onCreate reads that class back, starts it with CLEAR_TOP and finishes itself. The
 * user then lands on a fresh instance of the original activity.
 */
package com.velvono.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Metadata;

import com.velvono.res.R;
import com.velvono.ui.base.BaseActivity;

import java.io.Serializable;

@Metadata
public final class RebootActivity extends BaseActivity {
    /**
     * Set to true by reboot, and stays true until setRebooting(false) is called.
     */
    private static boolean rebootPending;

    public static final void setRebooting(boolean rebooting) {
        rebootPending = rebooting;
    }

    public static final boolean isRebooting() {
        return rebootPending;
    }

    public Class<Object> getTargetClass() {
        // A Class object is Serializable, so it can travel as a serializable extra.
        Serializable target = this.getIntent().getSerializableExtra("target");
        Class<Object> targetClass;
        if (target != null) {
            targetClass = (Class) target;
        } else {
            targetClass = null;
        }

        return targetClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        Class<Object> target = this.getTargetClass();
        // Without a target, the activity only finishes.
        if (target != null) {
            Intent intent = new Intent(this, target);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }

        this.finish();
    }

    public static final Factory FACTORY = new Factory();

   @Metadata
   public static final class Factory {

      public final void setRebooting(boolean rebooting) {
         RebootActivity.setRebooting(rebooting);
      }

      // Restarts the given activity through this activity
      public final void reboot(Activity activity) {
         // A null activity does nothing and leaves the flag unchanged.
         if (activity != null) {
            this.setRebooting(true);
            Intent intent = new Intent(activity, RebootActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("target", activity.getClass());
            activity.startActivity(intent);
            activity.finish();
         }

      }

      public final boolean isRebooting() {
         return RebootActivity.isRebooting();
      }

      private Factory() {
      }
   }
}
