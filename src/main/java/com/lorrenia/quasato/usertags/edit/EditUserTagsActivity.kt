/*
 * Hosts the tag editing screen by inflating its view binding, and start opens it from any Context
 * with a plain explicit Intent and no extras.
 */
package com.lorrenia.quasato.usertags.edit

import android.content.Context
import android.content.Intent
import databinding.ActivityEditUserTagsBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity

class EditUserTagsActivity : BaseActivity<ActivityEditUserTagsBinding>() {

    override fun getPageName() = ""

    override fun createBinding() = ActivityEditUserTagsBinding.inflate(layoutInflater)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditUserTagsActivity::class.java))
        }
    }
}
