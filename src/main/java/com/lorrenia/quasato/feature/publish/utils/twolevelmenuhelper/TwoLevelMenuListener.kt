/*
 * Callbacks for a two-level ring menu. showLevelTwoItems and showConfirmDialog receive the item
 * together with show and abort lambdas, which the implementer calls to continue or cancel that
 * step.
 */
package com.lorrenia.quasato.feature.publish.utils.twolevelmenuhelper

import com.lorrenia.quasato.core.view.ringmenuview.RingMenuItem

interface TwoLevelMenuListener {
    fun showLevelTwoItems(item: RingMenuItem, show: () -> Unit, abort: () -> Unit)
    fun showConfirmDialog(item: RingMenuItem, show: () -> Unit, abort: () -> Unit)
    fun onItemSelected(item: RingMenuItem)
    fun onVisibilityChanged(level: Int, visible: Boolean)
    fun onTopicUpdated(topicId: Int, topicName: String, isDel: Boolean)
    fun onMenuReset()

    fun onPause()
}
