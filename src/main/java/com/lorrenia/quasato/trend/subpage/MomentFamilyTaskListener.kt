/*
 * Callbacks a family task flow uses to report mode changes, request its dialog, and signal finish
 * or dismissal.
 */
package com.lorrenia.quasato.trend.subpage

import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDialogBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode

interface MomentFamilyTaskListener {

    fun onTaskModeChanged(mode: MomentFamilyTaskMode)
    fun showTaskDialog(data: MomentFamilyTaskDialogBean)
    fun onTaskFinished()
    fun onTaskDismissed()

}
