/*
 * Returns a fresh LifecycleListenerHub on each call, which the celebrity feed uses as its
 * impression tracker.
 */
package com.lorrenia.quasato.newsing.fragment

import app.binder.LifecycleListenerHub

object ImpressionTrackerFactory : () -> LifecycleListenerHub {
    override fun invoke(): LifecycleListenerHub {
        return LifecycleListenerHub()
    }
}
