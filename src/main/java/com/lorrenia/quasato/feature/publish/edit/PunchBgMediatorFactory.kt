/*
 * Singleton function object that creates a new PunchBgMediator each time it is invoked.
 */
package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.quasato.feature.publish.utils.punchbgimageutil.PunchBgMediator

internal object PunchBgMediatorFactory : () -> PunchBgMediator {

    override fun invoke(): PunchBgMediator {
        return PunchBgMediator()
    }
}
