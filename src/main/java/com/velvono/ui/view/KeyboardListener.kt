package com.velvono.ui.view

/**
 * What an activity does on a back press and when the soft keyboard hides.
 * `onBackPress` returns true when it consumed the back press.
 */
interface KeyboardListener {
    var onBackPress: () -> Boolean
    var onKeyboardHide: () -> Unit
}
