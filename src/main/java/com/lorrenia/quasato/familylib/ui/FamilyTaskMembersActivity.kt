package com.lorrenia.quasato.familylib.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.familylib.bean.FamilyReportBean

/**
 * The members of a family task, opened from a row of the family report. No file holds the page's
 * list: it is a plain page holding what it is opened with (the task, its family and day).
 */
class FamilyTaskMembersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TASK_NAME)
    }

    companion object {
        const val EXTRA_TASK_TYPE = "task_type"
        const val EXTRA_TASK_NAME = "task_name"
        const val EXTRA_FAMILY_ID = "familyId"
        const val EXTRA_DT = "family_dt"
        const val EXTRA_SOURCE = "source"

        @JvmStatic
        fun start(context: Context, item: FamilyReportBean.FamilyReportItem, source: Int) {
            context.startActivity(
                Intent(context, FamilyTaskMembersActivity::class.java)
                    .putExtra(EXTRA_TASK_TYPE, item.taskType)
                    .putExtra(EXTRA_TASK_NAME, item.taskName)
                    .putExtra(EXTRA_FAMILY_ID, item.familyId)
                    .putExtra(EXTRA_DT, item.dt)
                    .putExtra(EXTRA_SOURCE, source)
            )
        }
    }
}
