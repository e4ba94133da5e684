/*
 * Declares a read-write keyboard type, lint-checked against KeyboardType values.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

interface IKeyboardLayoutParams {
    @KeyboardType
    @setparam:KeyboardType
    var keyboardType: Int
}
