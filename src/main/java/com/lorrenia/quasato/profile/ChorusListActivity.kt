/*
 * Shows a user's collab list inside a single-fragment activity. The activity reads a user id,
 * display name and URL from its launching intent and wraps them in a collab-type TabBean. It then
 * attaches a DetailFragment built from that tab into the layout container. The toolbar's back
 * arrow finishes the activity.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.user.R
import databinding.ActivityChorusListBinding
import com.lorrenia.quasato.shared.models.bean.CellType
import com.lorrenia.quasato.general.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType

class ChorusListActivity : BaseActivity<ActivityChorusListBinding>() {

    /**
     * Intent extra keys that initView reads. Callers must put these extras on the launching intent
     * for the fragment to get its values.
     */
    companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_NAME = "name"
        const val KEY_URL = "url"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Any missing extra arrives as null and is passed through; createFragment supplies the
        // fallbacks.
        val fragment = createFragment(
            intent.getStringExtra(KEY_USER_ID),
            intent.getStringExtra(KEY_NAME),
            intent.getStringExtra(KEY_URL),
            pageId()
        )
        // The fragment is added on every initView call without checking for one already restored
        // from savedInstanceState.
        supportFragmentManager.beginTransaction().add(R.id.h, fragment).commit()
        vb.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun pageId(): String = "choruslistpage"

    override fun getLayout(): ActivityChorusListBinding = ActivityChorusListBinding.inflate(layoutInflater)

    /**
     * Builds the tab description with both key and cell type set to COLLAB, so the detail fragment
     * renders collab cells.
     */
    private fun createFragment(userId: String?, name: String?, url: String?, sourceName: String?): Fragment {
        val tab = TabBean()
        tab.name = name
        tab.key = TabType.COLLAB
        tab.url = url
        tab.celltype = CellType.COLLAB
        // A null userId or sourceName becomes an empty string here. The trailing string is the
        // user id joined directly to "profile_collabs".
        return DetailFragment.newInstance(userId ?: "", tab, 1,
            sourceName ?: "",
            "tab_collabs",
            "tab_collabs",
            "${userId}profile_collabs")
    }
}
