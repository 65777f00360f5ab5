/*
 * Hosts a topic ranking list: it titles the toolbar from the "from" extra and places one
 * TopicRankFragment in its container.
 */
package com.lorrenia.quasato.contentclassify.topic.rank

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TopicRankActivity : SMBaseActivity() {
    companion object {
        /**
         * Values for the "from" intent extra; only FETCH_FROM_HOT changes the title, and any other
         * value or a missing extra gives the hot topic title.
         */
        const val FETCH_FROM_HOT = 1
        const val FETCH_FROM_RANK = 2
    }

    private var fragment: TopicRankFragment? = null

    val mToolbar: Toolbar by bindView(R.id.toolbar)

    override fun getPageName(): String {
        return "hot_topic"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_rank)
        initView()
    }

    private fun initView() {
        val from = intent?.getIntExtra("from", FETCH_FROM_RANK)
        mToolbar.setNavigationOnClickListener { onNavigationClick(it) }
        mToolbar?.title = if (from == FETCH_FROM_HOT) {
            ResourceUtils.getString(R.string.topic_hot_search)
        } else {
            ResourceUtils.getString(R.string.hot_topic)
        }
        // Using replace rather than add means a fragment already in the container is swapped out,
        // not stacked; commitAllowingStateLoss does not throw if state has already been saved.
        if (fragment == null) {
            fragment = TopicRankFragment.newInstance(pageName, sourceName)
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_fragment_container, fragment!!)
                        .commitAllowingStateLoss()
            }
        }
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }
}
