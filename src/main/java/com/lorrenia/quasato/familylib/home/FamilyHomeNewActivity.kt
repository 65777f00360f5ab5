/*
 * Opens the family home screen and, when the screen is already running, points its hosted
 * FamilyHomeNewFragment at the family and options carried by a new intent. start sends the "id"
 * and "r_info" extras. onNewIntent reads those extras plus "isSrcollToMenu", "tab_key" and
 * "show_room_dialog" and hands them all to switchFamily. Each time the screen resumes, it reports
 * a FAMILY page view.
 */
package com.lorrenia.quasato.familylib.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.familylib.R
import databinding.FamilyHomeNewBinding
import report.PageReporter

class FamilyHomeNewActivity : BaseActivity<FamilyHomeNewBinding>() {
    companion object {
        fun start(context: Context, familyId: String?, rInfo: String? = "") {
            if (familyId.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, FamilyHomeNewActivity::class.java)
            intent.putExtra("id", familyId)
            intent.putExtra("r_info", rInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayout(): FamilyHomeNewBinding = FamilyHomeNewBinding.inflate(layoutInflater)

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val familyId = intent?.getStringExtra("id")
        // Accepts the flag as a Boolean or as a String parsed strictly, so "true" gives true,
        // while "True", "1", a missing key or any other type gives false.
        val isSrcollToMenu: Boolean = when (val _origin = intent?.extras?.get("isSrcollToMenu")) {
            null -> false
            is Boolean -> _origin
            is String -> _origin.toBooleanStrictOrNull() ?: false
            else -> false
        }
        val tabKey = intent?.getStringExtra("tab_key")
        val showRoomDialog: Boolean = when (val _origin = intent?.extras?.get("show_room_dialog")) {
            null -> false
            is Boolean -> _origin
            is String -> _origin.toBooleanStrictOrNull() ?: false
            else -> false
        }
        val rInfo = intent?.getStringExtra("r_info")
        // The new intent is ignored when it has no id or when the container holds some other
        // fragment.
        if (familyId != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.family_home_container)
            if (fragment is FamilyHomeNewFragment) {
                fragment.switchFamily(familyId, isSrcollToMenu, tabKey, showRoomDialog, rInfo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        PageReporter.Default.report(PageReporter.Type.FAMILY)
    }

    override fun pageId(): String {
        return "family_main"
    }
}
