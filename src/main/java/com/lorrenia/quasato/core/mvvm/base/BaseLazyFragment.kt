/*
 * Runs onLazyLoad once per fragment instance, on its first resume rather than when its view is
 * created.
 */
package com.lorrenia.quasato.core.mvvm.base

import z3.ChatGiftCardBinding

/**
 * 创建一个视图UI和数据加载时机分离的基类
 */
abstract class BaseLazyFragment<T : ChatGiftCardBinding>: BaseFragment<T>() {

    private var dataLoaded = false

    override fun onLazyLoad() {}

    private val isFragmentResumed: Boolean
        get() =  isResumed

    override fun onResume() {
        super.onResume()
        if (!dataLoaded && isFragmentResumed) {
            // The flag is set before the call, so a load that throws is not retried on later
            // resumes.
            dataLoaded = true
            onLazyLoad()
        }
    }

    fun isDataLoaded() = dataLoaded
}
