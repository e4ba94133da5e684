/*
 * Source-only IntDef limiting annotated Ints to KeyboardHelper's dummy or resize types.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [KeyboardHelper.TYPE_DUMMY, KeyboardHelper.TYPE_RESIZE])
annotation class KeyboardType
