/*
 * Shows the members of one topic. start launches the activity with the topic id as an extra.
 * onCreate inflates a view-binding layout, makes the toolbar's back icon finish the activity, and
 * adds a TopicMembersFragment built from an API path that carries the id.
 */
package com.lorrenia.quasato.trend.subpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.ActivityTopicMembersBinding
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

class TopicMembersActivity : SMBaseActivity() {

    /**
     * Lazy, so layoutInflater and intent are read only at first use in onCreate, after the
     * activity exists.
     */
    private val bindingLazy = lazy {
        ActivityTopicMembersBinding.inflate(layoutInflater)
    }
    private val binding: ActivityTopicMembersBinding by bindingLazy

    private val topicIdLazy = lazy {
        intent.getStringExtra("extra_topic_id")
    }

    private val topicId: String? by topicIdLazy

    override fun getPageName(): String {
        return "topic_members"
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolBar.setNavigationOnClickListener { onBackClick(it) }
        // {language} and {density} stay as literal placeholders in this string, and a null topicId
        // is written into the query as the text "null".
        val path = "/api/v17/android/mld/{language}/phone/{density}/sm/topic/members?topic_id=${topicId}"
        val fragment = TopicMembersFragment.newInstanceWithUrl(path)
        supportFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, fragment)
                .commitAllowingStateLoss()
    }

    companion object Launcher {

        /**
         * Opens the member list of the given topic.
         */
        fun start(context: Context, topicId: String) {
            val intent = Intent(context, TopicMembersActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("extra_topic_id", topicId)
            context.startActivity(intent)
        }
    }
}
