/*
 * Hands out the single IRingsService found through ARouter at "/rings/provider", looking it up on
 * the first getService call and reusing that instance afterwards.
 */
package com.lorrenia.quasato.ringsinterfacelib

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Lazily looks up the rings service through ARouter.
 */
object RingsServiceLocator {
    fun getService(): IRingsService = serviceLazy.value

    private val serviceLazy = lazy(ServiceFactory)


    private object ServiceFactory : () -> IRingsService {
        override fun invoke(): IRingsService = ARouter.getInstance()
                .build("/rings/provider")
                .navigation() as IRingsService
    }
}
