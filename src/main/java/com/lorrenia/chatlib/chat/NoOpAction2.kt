/*
 * The same as NoOpAction: a Unit action whose invoke does nothing.
 */
package com.lorrenia.chatlib.chat

object NoOpAction2 : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // no-op
    }
}
