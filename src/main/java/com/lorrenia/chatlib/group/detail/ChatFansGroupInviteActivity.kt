/*
 * Opens the invite screen for a fans group. launch starts the activity with the group id as an
 * extra, and initView reads that id back and hands a ChatFansGroupInviteFragment built from it to
 * the fragment manager under container t4.
 */
package com.lorrenia.chatlib.group.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import xp.ChatFansGroupInviteBinding

class ChatFansGroupInviteActivity :
    BaseActivity<ChatFansGroupInviteBinding>() {

    companion object {
        @JvmStatic
        fun launch(ctx: Context, groupId: String?) {
            // A null or empty id starts nothing, so the screen never opens without a group.
            if (groupId.isNullOrEmpty())
                return
            val intent = Intent(ctx, ChatFansGroupInviteActivity::class.java)
            intent.putExtra("group_id", groupId)
            ctx.startActivity(intent)
        }
    }

    /**
     * Read lazily on first use in initView; the key must match the one launch writes.
     */
    private val groupId by lazy { intent.getStringExtra("group_id") }

    override fun pageId(): String {
        return "ChatFansGroupInviteActivity"
    }

    override fun getLayout(): ChatFansGroupInviteBinding {
        return ChatFansGroupInviteBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportFragmentManager.p()
            .s(R.id.t4, ChatFansGroupInviteFragment.newInstance(groupId))
            .l()
    }

}
