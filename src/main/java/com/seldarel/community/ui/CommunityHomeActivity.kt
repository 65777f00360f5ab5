/*
 * Hosts a CommunityHomeFragment built from the launching intent. initData reads the community id,
 * accepting either a Long extra or a numeric String, along with the source, tag and activity id
 * strings. It then replaces the container with the new fragment.
 */
package com.seldarel.community.ui

import android.annotation.SuppressLint
import com.seldarel.community.R
import com.seldarel.community.ui.fragment.CommunityHomeFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityCommunityHomeBinding as CommunityHomeBinding

class CommunityHomeActivity : BaseActivity<CommunityHomeBinding>() {

    override fun getLayout(): CommunityHomeBinding = CommunityHomeBinding.inflate(layoutInflater)

    override fun pageId(): String = "community_home"

    @SuppressLint("CommitTransaction")
    override fun initData() {
        super.initData()
        // Extras of an unexpected type are ignored
        val onTypeError = { message: String -> }
        var communityId = 0L
        val extra = intent?.extras?.get("community_id")
        if (extra != null) {
            if (extra is Long) {
                communityId = extra
            } else if (extra !is String) {
                onTypeError("Error origin type: " + extra.javaClass.name)
            } else {
                // A string such as "42" becomes 42L, while a non-numeric string leaves the id at
                // 0.
                extra.toLongOrNull()?.let { communityId = it }
            }
        }
        val source = intent.getStringExtra("source")
        val tag = intent.getStringExtra("community_tag")
        val sourcename = intent.getStringExtra("KEY_SOURCENAME")
        val activityId = intent.getStringExtra("activity_id")
        if (communityId == 0L) {
            finish()
        }
        // The source extra takes priority, and KEY_SOURCENAME is passed only when source is null.
        val fragment = CommunityHomeFragment.newInstance(communityId, source ?: sourcename, tag, activityId)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun initEvents() {
    }
}
