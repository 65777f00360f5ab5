/*
 * Hosts the intimate skin setting screen. launch() puts the target id into the intent under
 * KEY_TARGET_ID and starts the activity. initView then sets up the title bar, with back finishing
 * the activity and the right action hidden, and places ChatIntimateSkinSettingFragment in the
 * container with the intent extras as its arguments.
 */
package com.lorrenia.chatlib.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import com.lorrenia.chatlib.profile.ui.ChatIntimateSkinSettingFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityChatIntimateSkinSettingBinding

class ChatIntimateSkinSettingActivity :
    BaseActivity<ActivityChatIntimateSkinSettingBinding>() {

    companion object {

        const val KEY_TARGET_ID = "key_target_id"

        @JvmStatic
        fun launch(context: Context, targetId: Long) {
            val intent = Intent(context, ChatIntimateSkinSettingActivity::class.java).apply {
                putExtra(KEY_TARGET_ID, targetId)
            }
            context.startActivity(intent)
        }
    }

    override fun pageId(): String = ChatIntimateSkinSettingActivity::class.java.simpleName

    override fun getLayout(): ActivityChatIntimateSkinSettingBinding =
        ActivityChatIntimateSkinSettingBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.titleBar.ivBack.setOnClickListener {
            finish()
        }
        binding.titleBar.tvTitle.setText(R.string.chat_intimate_skin_setting_title)
        binding.titleBar.rightAction.isGone = true

        // On recreation the fragment manager restores the existing fragment itself, so replacing
        // only when there is no saved state avoids creating a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(binding.fragmentContainer.id, ChatIntimateSkinSettingFragment.newInstance().apply {
                    // Handing over the whole extras bundle passes KEY_TARGET_ID, and any other
                    // extras, to the fragment unchanged.
                    arguments = intent.extras
                })
            }.commit()
        }
    }
}
