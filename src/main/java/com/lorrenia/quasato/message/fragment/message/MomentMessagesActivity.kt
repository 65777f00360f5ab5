/*
 * Hosts a single MessageTabFollowFragment below a toolbar whose navigation icon acts as back. The
 * page reports the id "moment_messages" and inflates its layout through view binding.
 */
package com.lorrenia.quasato.message.fragment.message

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.message.fragment.MessageTabFollowFragment
import l41.ActivityMomentMessagesBinding

class MomentMessagesActivity : BaseActivity<ActivityMomentMessagesBinding>() {
    override fun pageId(): String {
        return "moment_messages"
    }

    override fun getLayout(): ActivityMomentMessagesBinding {
        return ActivityMomentMessagesBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The fragment is created with a null argument and added, not replaced, into the container
        // view, and the transaction is committed during initView.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            binding.container.id,
            MessageTabFollowFragment.create(null)
        )
        transaction.commit()
    }
}
