/*
 * Base activity that sets up the ImmersionHelper status bar before super.onCreate and destroys it
 * after super.onDestroy. It also forwards pause and resume to Umeng.INSTANCE ahead of the
 * superclass calls. It holds two replaceable callbacks, one for back press and one for keyboard
 * hide, and onBackPressedSupport and keyboardStateCallback read them at call time, so a setter
 * takes effect on the next event.
 */
package com.velvono.ui.base;

import android.os.Bundle;

import com.velvono.data.Umeng;
import com.velvono.ui.fragment.helper.ImmersionHelper;
import com.velvono.ui.view.KeyboardListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity implements KeyboardListener {

    private ImmersionHelper immersionHelper = new ImmersionHelper();

    /**
     * The keyboard-hide callback runs only when currValue is false, and oldValue is ignored.
     * Because it is looked up through getOnKeyboardHide() on each call, a later setOnKeyboardHide
     * replaces the callback without rebuilding this function.
     */
    private Function2<? super Boolean, ? super Integer, Unit> keyboardStateCallback = new Function2<Boolean, Integer, Unit>() {
        @Override
        public Unit invoke(Boolean currValue, Integer oldValue) {
            if (!currValue) {
                getOnKeyboardHide().invoke();
            }
            return Unit.INSTANCE;
        }
    };

    /**
     * Defaults do nothing: keyboard hide is a no-op and back press returns false, so onBackPressedSupport falls
     * through to super.
     */
    private Function0<Unit> keyboardHideCallback = DefaultKeyboardHideHandler.INSTANCE;
    private Function0<Boolean> backPressCallback = DefaultBackPressHandler.INSTANCE;

    @Override
    public Function0<Boolean> getOnBackPress() {
        return backPressCallback;
    }

    @Override
    public void setOnBackPress(Function0<Boolean> value) {
        backPressCallback = value;
    }

    @Override
    public Function0<Unit> getOnKeyboardHide() {
        return keyboardHideCallback;
    }

    @Override
    public void setOnKeyboardHide(Function0<Unit> value) {
        keyboardHideCallback = value;
    }

    public void initBar() {
        // attach creates the bar only on its first call; (true, true) asks for a dark status bar
        // font and leaves the status bar colour unset.
        immersionHelper.attach(this)
                .applyImmersion(true, true);
    }

    public final void releaseImmersion() {
        immersionHelper.destory();
    }

    /**
     * super.onBackPressedSupport() runs only when the back-press callback returns false; returning true consumes the
     * event.
     */
    @Override
    public void onBackPressedSupport() {
        if (!getOnBackPress().invoke()) {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so an overriding initBar also runs ahead of the
        // superclass's onCreate work.
        initBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseImmersion is final, unlike initBar, so the teardown always runs even when a
        // subclass changes the setup.
        releaseImmersion();
    }

    @Override
    protected void onPause() {
        Umeng.INSTANCE.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Umeng.INSTANCE.onResume(this);
        super.onResume();
    }
}
