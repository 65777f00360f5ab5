/*
 * Hosts the chat skin settings screen by setting up the title bar, then placing a
 * ChatSkinSettingFragment in the container and handing it the launching intent's extras, so the
 * family and group ids reach the fragment under the same keys. The same ids are also copied into
 * fields in onCreate.
 */
package com.lorrenia.chatlib.chat.skin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityChatSkinSettingBinding

class ChatSkinSettingActivity : BaseActivity<ActivityChatSkinSettingBinding>() {
    private var familyId: String? = null
    private var groupId: String? = null

    companion object {
        const val KEY_FAMILY_ID = "family_id"
        const val KEY_GROUP_ID = "group_id"

        /**
         * Both ids are required to be non-null here, while the fragment still turns any missing
         * value into an empty string.
         */
        fun start(context: Context, familyId: String, groupId: String) {
            val intent = Intent(context, ChatSkinSettingActivity::class.java).apply {
                putExtra(KEY_FAMILY_ID, familyId)
                putExtra(KEY_GROUP_ID, groupId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayout(): ActivityChatSkinSettingBinding {
        return ActivityChatSkinSettingBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.titleBar.ivBack.setOnClickListener { finish() }
        binding.titleBar.tvTitle.text = ResourceUtils.getString(R.string.di)
        binding.titleBar.tvRight.visibility = View.GONE
        // After recreation the fragment manager restores the earlier fragment, so adding one only
        // on first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().s(binding.container.id, ChatSkinSettingFragment().apply {
                arguments = intent.extras
            }).k()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same extras the fragment receives, and either field is null if the intent
        // lacked that key.
        familyId = intent.getStringExtra(KEY_FAMILY_ID)
        groupId = intent.getStringExtra(KEY_GROUP_ID)
        initViewModel()
        initData()
    }

    override fun pageId(): String =
        "ChatSkinDecorationActivity"
}
