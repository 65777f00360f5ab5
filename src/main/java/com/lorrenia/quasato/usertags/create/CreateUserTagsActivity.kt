/*
 * Hosts the create-user-tag screen by giving BaseActivity an inflated
 * ActivityCreateUserTagsBinding and an empty page name.
 */
package com.lorrenia.quasato.usertags.create

import app.binding.ActivityCreateUserTagsBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity

class CreateUserTagsActivity : BaseActivity<ActivityCreateUserTagsBinding>() {
    override fun getPageName(): String = ""
    override fun createViewBinding(): ActivityCreateUserTagsBinding = ActivityCreateUserTagsBinding.inflate(layoutInflater)
}
