package com.velvono.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Registers and unregisters Kotlin callbacks that receive a Boolean on each change.
 */
public interface Listenable {

    void addOnChangeListener(Function1<? super Boolean, Unit> callback);

    void removeOnChangeListener(Function1<? super Boolean, Unit> callback);

}
