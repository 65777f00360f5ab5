/*
 * Creates a new ObjectHolder on every invocation, usable as a zero-argument function.
 */
package com.lorrenia.quasato.user.view

import user.award.ObjectHolder

internal object InstanceFactory : () -> ObjectHolder {
    override fun invoke(): ObjectHolder = ObjectHolder()
}
