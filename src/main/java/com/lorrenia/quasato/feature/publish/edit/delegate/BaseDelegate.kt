/*
 * Base for edit-page delegates that communicate only through a shared DelegateManager, posting and
 * observing events keyed by integer codes. Subclasses expose their state through getValueMap and
 * may override extractValue to read saved values back. restoreValues keeps whatever extractValue
 * returns as a baseline for hasValueChanged. Lifecycle and activity-result callbacks are open
 * hooks for subclasses.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 编辑页下面的注册到DelegateManager 的 业务通用组件
 */
abstract class BaseDelegate(val delegateManager: DelegateManager, private val key: DelegateManager.DelegateKey<*>) :
    DefaultLifecycleObserver {

    private var lastValue: Any? = null

    /**
     * 发射一个无参的自定义事件到 DelegateManager
     */
    fun postEvent(code: Int) {
        // A new Any() is sent as the data, so events with and without a payload travel through the
        // same sendEventWithData call.
        delegateManager.sendEventWithData(code, Any())
    }

    /**
     * 发射一个有参的自定义事件到 DelegateManager
     */
    fun <T> postData(code: Int, data:T) {
        delegateManager.sendEventWithData(code, data)
    }

    /**
     * 监听编辑页其他delegate发射的无参自定义事件
     */
    fun observeAction(code: Int, observer: () -> Unit) {
        // Adapts a no-argument observer by ignoring the payload that arrives with the event.
        delegateManager.observe(code) { observer() }
    }

    /**
     * 监听编辑页其他delegate发射的有参自定义事件
     */
    fun <T> observeData(code: Int, observer: (T) -> Unit) {
        delegateManager.observe(code, observer)
    }

    open fun onClear() {
    }

    /**
     * 获取当前delegate负责管理的组件数据
     */
    open fun getValueMap(): Map<String, Any?>? {
        return null
    }

    /**
     * 用于一些activity生命周期观察
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * 恢复当前delegate管理组件的数据
     */
    fun restoreValues(valueMap: Map<String, Any?>) {
        // Until this runs, lastValue stays null, so hasValueChanged compares the current first
        // value against null.
        lastValue = extractValue(valueMap)
    }

    open fun extractValue(valueMap: Map<String, Any?>): Any? {
        return null
    }

    fun getValues(): Map<String, Any?>? {
        return getValueMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseDelegate> getDelegate(key: DelegateManager.DelegateKey<*>): T {
        // The cast is unchecked, so asking for the wrong delegate type fails only where the result
        // is used as T.
        return delegateManager.getDelegate(key) as T
    }

    // Compares the restored value with the first value currently held
    open fun hasValueChanged():Boolean{
        return this.lastValue != getValueMap()?.values?.toList()?.getOrNull(0)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){

    }
}
