/*
 * Hosts the members page in its own layout; start() is the entry point, packing the page type,
 * group type, group id (under "targetId") and family id into the intent that
 * FamilyGroupMembersAggregateFragment reads back from its host activity.
 */
package com.lorrenia.chatlib.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * 群聊 - 群管理
 */

class FamilyGroupMembersAggregateActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_family_group_members_aggregate_activity)
    }

    companion object Launcher {

        fun start(pageType: Int, groupType: Int?, groupId: String?, familyId: String?, context: Context) {
            val intent = Intent(context, FamilyGroupMembersAggregateActivity::class.java)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("page_type", pageType)
            // groupType is nullable, so it is stored boxed; a null reads back as getIntExtra's
            // default of 0.
            intent.putExtra("group_type", groupType)
            intent.putExtra("targetId", groupId)
            intent.putExtra("familyId", familyId)
            context.startActivity(intent)
        }
    }
}
